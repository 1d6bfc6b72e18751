/*
 * Task that starts VOD prefetching for a ReleaseNameParser result through the shared network task
 * scheduler, using the adapter's activity. It first checks the weakly held view: a collected or
 * detached view cancels the work, while a missing reference lets it run without any check.
 */
package app.ui;

import android.view.View;

import app.channels.TaskScheduler2;
import app.dlna.browse.ReleaseNameParser;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ViewRefreshRunnable implements Runnable {
    public final WeakReference viewRef;

    public final BrowseAdapter2 adapter;

    public final ReleaseNameParser result;

    public ViewRefreshRunnable(WeakReference weakReference, BrowseAdapter2 browseFragment2, ReleaseNameParser posterSearch2) {
        this.viewRef = weakReference;
        this.adapter = browseFragment2;
        this.result = posterSearch2;
    }

    @Override
    public final void run() {
        try {
            // Both the view and the adapter are needed: the view only gates the work, and the
            // adapter supplies the activity.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // The result is passed along as given; this runnable never reads it.
            TaskScheduler2.INSTANCE.getNetworkTasks().vodPrefetchCache(BrowseAdapter2.getActivity(this.adapter), this.result);
        } catch (Exception e) {
            // Exceptions are handed to TextUtils2.noOpThrowable so they do not escape into the posting thread.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
