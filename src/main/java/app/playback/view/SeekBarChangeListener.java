package app.playback.view;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import app.player.input.PlaybackState;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;

/**
 * The HUD's seek bar (seconds into the programme). A drag is turned into the 20 s steps that
 * PlaybackWatchdog seeks by once the bar rests for a second, the same way the seek keys work.
 */
public final class SeekBarChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    public final PlayerHud hud;

    public SeekBarChangeListener(PlayerHud hud) {
        this.hud = hud;
    }

    @Override
    public final void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        PlaybackState state = PlayerHud.getState(this.hud);
        PlayerActivity activity = state.activity;
        long current = state.elapsed + activity.getVideoPlayer().getTime();
        // The inverse of the bar's position: (steps * 20000 + elapsed + length) / 1000 = value.
        activity.setChannelSwitchState((int) ((value * 1000L - current) / 20000L));
        activity.setLastPosition(System.currentTimeMillis());
        activity.touchActivity(true);
    }

    @Override
    public final void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
