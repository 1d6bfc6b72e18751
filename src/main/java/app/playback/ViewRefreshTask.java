/*
 * Runnable posted by DelayedRefresh that builds the replacement player. It picks a hardware player
 * for mode 1 and a software player otherwise, starts it through BasePlayer.startOnce, installs it
 * on the host activity and passes it to the callback. When a view reference is present, it first
 * requires the view to still exist and be attached. Any exception is handed to
 * TextUtils2.noOpThrowable instead of propagating.
 */
package app.playback;

import android.view.View;

import java.lang.ref.WeakReference;

import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class ViewRefreshTask implements Runnable {
    public final WeakReference viewRef;
    public final DelayedRefresh task;

    public ViewRefreshTask(WeakReference viewRef, DelayedRefresh task) {
        this.viewRef = viewRef;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // A null viewRef, as DelayedRefresh passes, skips both view checks and goes straight
            // to building the player.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                // Skip the refresh when the view is no longer attached.
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }

            BasePlayer player;
            if (this.task.mode != 1) {
                player = BasePlayer.factory.createSoftwarePlayer(this.task.host);
            } else {
                player = BasePlayer.factory.createHardwarePlayer(this.task.host);
            }

            BasePlayer.startOnce(player);
            this.task.host.activity.setVideoPlayer(player);
            this.task.callback.invoke(player);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
