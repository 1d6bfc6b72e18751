/*
 * Saves viewing progress for the watchdog's current recording, handing the calculation to
 * ProgressUpdateTask on the main looper.
 */
package app.player.input;

import android.os.Handler;
import android.os.Looper;

import app.browse.model.EpgRecord;
import app.util2.UiHelper;
import kotlin.Unit;

public final class ProgressAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlaybackWatchdog watchdog;

    public ProgressAction(PlaybackWatchdog watchdog) {
        super(0);
        this.watchdog = watchdog;
    }

    @Override
    public Object invoke() {
        EpgRecord recording = watchdog.state.getRecording();
        if (recording != null) {
            long duration = recording.getDuration();
            // A null recording, or one shorter than 30 minutes (1,800,000 ms), is skipped, so no
            // progress is stored for it.
            if (duration >= ((long) 1800000)) {
                // Posted with a null view reference, so the task always proceeds to read the
                // player position.
                ProgressUpdateTask task = new ProgressUpdateTask(null, this, recording, duration);
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                }
                Handler handler = UiHelper.mainHandler;
                (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(task);
            }
        }
        return Unit.INSTANCE;
    }
}
