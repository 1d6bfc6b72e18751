/*
 * Click listener for a player choice dialog. The clicked index is stored as the codec for the
 * current channel's id through TaskScheduler2's main tasks. BasePlayer.factory then selects the
 * player for that index asynchronously, with a ResultCallback that calls play.
 */
package app.player.dialogs;

import android.content.DialogInterface;

import app.channels.TaskScheduler2;
import app.playback.BasePlayer;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final PlayerMenuDialog owner;

    public ChoiceClickListener(PlayerMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        TaskScheduler2.INSTANCE.getMainTasks().setCodec(this.owner.playbackState.channel.getId(), Integer.valueOf(which));
        BasePlayer.factory.selectPlayerAsync(which, this.owner.playbackState, new ResultCallback(this));
    }
}
