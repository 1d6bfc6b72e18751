/*
 * Refreshes the current and pending program of the playback state's channel when the state reports
 * that a refresh is due. The work runs only if PlayerActions.lock can be taken at once, so an
 * overlapping call skips the refresh instead of waiting.
 */
package app.util2;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.player.input.PlaybackState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ChannelLoadTask extends Lambda implements Function0 {
    public final PlaybackState model;

    public ChannelLoadTask(PlaybackState playbackState) {
        super(0);
        this.model = playbackState;
    }

    @Override
    public Object invoke() {
        if (this.model.isRefreshDue()) {
            if (PlayerActions.lock.tryAcquire()) {
                try {
                    this.model.show = ChannelStore.getCurrentProgram(TaskScheduler2.INSTANCE.getCache(), this.model.channel, false, 2);
                    this.model.pendingShow = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(this.model.channel, true);
                } finally {
                    PlayerActions.lock.release();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
