/*
 * Computes a 0 to 100 watch percentage for a recording and stores it through TaskScheduler2's UI
 * task set.
 */
package app.player.input;

import android.view.View;

import app.channels.TaskScheduler2;
import app.browse.model.EpgRecord;
import app.util2.TimeUtils;

import java.lang.ref.WeakReference;

public final class ProgressUpdateTask implements Runnable {
    public final WeakReference viewRef;
    public final ProgressAction action;
    public final EpgRecord recording;
    public final long duration;

    public ProgressUpdateTask(WeakReference viewRef, ProgressAction action, EpgRecord recording, long duration) {
        this.viewRef = viewRef;
        this.action = action;
        this.recording = recording;
        this.duration = duration;
    }

    @Override
    public final void run() {
        try {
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

            // In archive mode the position is the accumulated elapsed time plus the player's
            // current time; otherwise it is wall-clock time since the recording's start.
            long current = action.watchdog.state.mode == 1 ? action.watchdog.state.elapsed + action.watchdog.activity.getVideoPlayer().getTime() : TimeUtils.nowMillis() - recording.start;
            try {
                // Duration 3,600,000 and position 900,000 give 100 / 3,600,000 × 900,000 = 25. A
                // position before the start clamps to 0, one past the end to 100.
                int last = Math.min(100, Math.max(0, (int) ((100.0d / ((double) duration)) * ((double) current))));
                // A failing save is caught here; both catches only pass the exception to
                // noOpThrowable.
                TaskScheduler2.INSTANCE.getUiTasksAlt().saveProgress(recording, last, false);
            } catch (Exception e) {
                app.util.TextUtils2.noOpThrowable(e);
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
