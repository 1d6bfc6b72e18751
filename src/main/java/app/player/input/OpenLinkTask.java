/*
 * Opens a stream URL and title, already resolved by ResolveTitleTask, outside the built-in player.
 * It uses a generic Android VIEW intent or ExternalPlayerLauncher, chosen by the owning task's
 * channel rank, and takes the activity, channel and mode from that owner.
 */
package app.player.input;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.playback.ExternalPlayerLauncher;

import java.lang.ref.WeakReference;

public final class OpenLinkTask implements Runnable {
    public final WeakReference viewRef;
    public final ResolveTitleTask owner;
    public final String url;
    public final String title;

    public OpenLinkTask(WeakReference viewRef, ResolveTitleTask owner, String url, String title) {
        this.viewRef = viewRef;
        this.owner = owner;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        try {
            // A null reference skips the view gate; with a reference, the task does nothing once
            // the view is collected or detached.
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }

            // Rank 1 channels hand the raw URL to whatever app handles it; every other rank goes
            // to the external player launcher.
            if (owner.channel.rank == 1) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    owner.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The system chooser tells the user that no app can open the link.
                    owner.activity.startActivity(Intent.createChooser(intent, null));
                }
            } else {
                ExternalPlayerLauncher.LaunchState launchState = new ExternalPlayerLauncher.LaunchState(owner.activity);
                // A URL that trims to null leaves the launch state's uri unset.
                String trimmedUrl = app.util.TextUtils2.trimToNull((CharSequence) url);
                if (trimmedUrl != null) {
                    launchState.uri = Uri.parse(trimmedUrl);
                }
                String t = title;
                if (t != null) {
                    launchState.title = t;
                    // Owner mode 0 selects launch variant 0; any other mode selects 1.
                    ExternalPlayerLauncher.instance.launch(launchState, owner.mode == 0 ? 0 : 1);
                } else {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "title");
                    throw null;
                }
            }
        } catch (Exception e) {
            // Every exception, including the one from the null-title check above, ends here and
            // goes to noOpThrowable instead of propagating to the looper.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
