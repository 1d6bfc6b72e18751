package app.util2;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.player.input.PlaybackState;

import f.d.a.a_2;
import app.util.collections.g_2;
import f.j_2;

public final class ChannelLoadTask extends g_2 implements a_2 {
    public final PlaybackState model;

    public ChannelLoadTask(PlaybackState playbackState) {
        super(0);
        this.model = playbackState;
    }

    @Override
    public Object a() {
        if (this.model.isRefreshDue()) {
            // tryAcquire does not wait. If the lock is already held, this refresh is skipped, not
            // queued.
            if (PlayerActions.syncLock.tryAcquire()) {
                try {
                    this.model.show = ChannelStore.getChannel$default(TaskScheduler2.INSTANCE.getCache(), this.model.channel, false, 2);
                    this.model.pendingShow = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(this.model.channel, true);
                } finally {
                    PlayerActions.syncLock.release();
                }
            }
        }
        return j_2.a;
    }
}
