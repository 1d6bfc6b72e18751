/*
 * Function0 that stores codec value 4 for the current channel id. It then starts a new playback
 * with the same activity, mode, channel and show through PlaybackState.startPlaybackAsync, and
 * finishes the current activity.
 */
package app.player.dialogs;

import app.channels.TaskScheduler2;
import app.player.input.PlaybackState;

public final class ExitPlayerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog owner;

    public ExitPlayerAction(PlayerMenuDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        TaskScheduler2.INSTANCE.getMainTasks().setCodec(this.owner.playbackState.channel.getId(), Integer.valueOf(4));
        PlaybackState state = this.owner.playbackState;
        PlaybackState.startPlaybackAsync(state.activity, state.mode, state.channel, state.show);
        // The activity is finished only after startPlaybackAsync has been handed it as an
        // argument.
        this.owner.playbackState.activity.finish();
        return kotlin.Unit.INSTANCE;
    }
}
