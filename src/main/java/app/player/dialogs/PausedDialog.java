package app.player.dialogs;

import android.app.Activity;

import app.player.input.PlaybackState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import studio.daldefen.ottnavigatou.R;
import unnamed.PlayerMenuActions;

/**
 * Shown by PlaybackWatchdog when playback has stayed paused without any interaction: a sheet
 * titled with the channel that offers to continue. Picking it runs the menu's play/pause action,
 * which resumes the paused player.
 */
public final class PausedDialog extends Lambda<Unit> implements Function0<Unit> {
    public final PlaybackState state;

    public PausedDialog(PlaybackState state) {
        super(0);
        if (state == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        }
        this.state = state;
    }

    public final void show(Activity activity) {
        OptionSheet sheet = new OptionSheet(this.state.channel.getName(), null);
        sheet.addItem(null, null, R.string.player_menu_set_pause_off_title, null, R.string.player_menu_set_pause_off_details, this, false, false, null, MaterialDrawableBuilder.IconValue.PLAY_PAUSE, null);
        sheet.show(activity);
    }

    @Override
    public Unit invoke() {
        // Only a still paused player is toggled, so a sheet picked after playback went on again
        // does not pause it.
        if (this.state.activity.getVideoPlayer().isPaused()) {
            PlayerMenuActions.PLAY_PAUSE_ACTION.invoke(this.state);
        }
        return Unit.INSTANCE;
    }
}
