/*
 * Records how far the player got in a program as a percentage, then marks the program as watched.
 */
package app.player.dialogs;

import app.browse.model.EpgRecord;
import app.channels.TaskScheduler2;
import app.player.input.PlaybackState;

public final class WatchProgressSaver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog panel;
    public final EpgRecord media;

    public WatchProgressSaver(PlayerMenuDialog panel, EpgRecord media) {
        super(0);
        this.panel = panel;
        this.media = media;
    }

    @Override
    public Object invoke() {
        PlaybackState playback = this.panel.playbackState;
        long elapsed = playback.elapsed;
        // The percentage is 100 times (player time plus the elapsed offset) divided by the
        // duration, clamped to 0..100; for example, time 30000 with elapsed 0 over a duration of
        // 60000 gives 50. A duration of 0 makes the long division throw ArithmeticException.
        long min = Math.min(100L, Math.max(0L, ((((long) 100) * (playback.activity.getVideoPlayer().getTime() + elapsed)) / ((long) this.media.getDuration()))));
        TaskScheduler2.INSTANCE.getUiTasks().setProgress(this.media, (int) min, true);
        TaskScheduler2.INSTANCE.getUiTasks().markWatched(this.media);
        return kotlin.Unit.INSTANCE;
    }
}
