/*
 * Dialog choice listener that treats the clicked index as a scaling mode: it stores it for the
 * current channel id through TaskScheduler2, applies it to the activity's video player, then
 * refreshes the presenter.
 */
package app.player.dialogs;

import android.content.DialogInterface;

import app.channels.TaskScheduler2;
import app.playback.BasePlayer;

public final class ChoiceClickListener2 implements DialogInterface.OnClickListener {
    public final ChoicePresenter presenter;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskScheduler2.INSTANCE.getMainTasksAlt().setZoom(this.presenter.state.channel.getId(), i);
        BasePlayer play = this.presenter.state.activity.getVideoPlayer();
        // The index is used unchanged, so the order of the choices must match the player's scaling
        // mode values.
        play.scalingMode = i;
        play.applyLayout();
        this.presenter.refresh();
    }

    public ChoiceClickListener2(ChoicePresenter choicePresenter) {
        this.presenter = choicePresenter;
    }
}
