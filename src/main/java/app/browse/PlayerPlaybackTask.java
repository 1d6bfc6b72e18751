/*
 * Restarts playback on the player activity from its current state. It skips this when its weakly
 * held guard view has been collected or is detached.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayerPlaybackTask implements Runnable {
    public final WeakReference viewRef;
    public final PlayerActivity activity;

    public PlayerPlaybackTask(WeakReference weakReference, PlayerActivity playerActivity) {
        this.viewRef = weakReference;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        try {
            // A null reference disables the guard, and playback starts without a view check.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            PlayerActivity playerActivity = this.activity;
            // Mode 0 is passed explicitly, while show, channel, bread and flags come from
            // getState(), which is read once per argument.
            playerActivity.startPlayback(0, playerActivity.getState().show, this.activity.getState().channel, this.activity.getState().bread, this.activity.getState().flags);
        } catch (Exception th) {
            // Failures, including ones thrown inside startPlayback, are passed to noOpThrowable
            // and do not leave run().
            app.util.TextUtils2.noOpThrowable(th);
        }
    }
}
