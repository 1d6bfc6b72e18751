/*
 * Hides the index and text holder views of each screen in a StudioActivity. An optional weak guard
 * view can cancel this.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import studio.daldefen.ottnavigatou.StudioActivity;
import app.playback.view.VideoScreenView;

public final class HideTextViewsTask implements Runnable {
    public final WeakReference viewRef;
    public final StudioActivity activity;

    public HideTextViewsTask(WeakReference weakReference, StudioActivity studioActivity) {
        this.viewRef = weakReference;
        this.activity = studioActivity;
    }

    @Override
    public final void run() {
        View view;
        try {
            WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                view = (View) weakReference.get();
                // If the guard view has been collected, the task ends without hiding anything.
                if (view == null) {
                    return;
                }
            } else {
                // With no reference there is no guard, and hiding goes ahead.
                view = null;
            }
            // Hiding runs when there is no guard view or the guard view is attached. A detached
            // view skips it.
            if (view == null || androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                Iterator iterator = this.activity.getScreens().iterator();
                while (iterator.hasNext()) {
                    VideoScreenView videoScreenView = (VideoScreenView) iterator.next();
                    // GONE takes both views out of layout rather than just making them invisible.
                    videoScreenView.getTextIndex().setVisibility(View.GONE);
                    videoScreenView.getTextHolder().setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, leaving later screens untouched, and is passed to
            // noOpThrowable rather than rethrown.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
