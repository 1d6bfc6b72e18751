package app.playback.view;

import android.view.View;

import app.browse.ImmediateProgramAction;
import app.channels.TaskScheduler2;
import app.player.input.PlaybackState;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;

/**
 * The HUD's "next" button: the programme after this one in the archive (mode 1), otherwise the
 * next channel of the list through the quick switcher.
 */
public final class ForwardClickListener implements View.OnClickListener {
    public final PlayerHud hud;

    public ForwardClickListener(PlayerHud hud) {
        this.hud = hud;
    }

    @Override
    public final void onClick(View view) {
        PlaybackState state = PlayerHud.getState(this.hud);
        PlayerActivity activity = state.activity;
        if (state.mode == 1 && state.show != null) {
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ImmediateProgramAction(activity, state.show), 1);
        } else {
            activity.refreshQuickSwitch(true);
        }
        activity.touchActivity(true);
    }
}
