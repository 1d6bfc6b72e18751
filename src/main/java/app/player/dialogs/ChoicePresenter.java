package app.player.dialogs;

import app.player.input.PlaybackState;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

/**
 * The picture-mode choice of the player menu: one item per BasePlayer scaling mode, the item id
 * being the mode that ChoiceClickListener2 keeps for the channel and applies. refresh shows the
 * sheet, again after each choice, with the current mode checked.
 */
public final class ChoicePresenter {
    /**
     * Scaling modes 1..8 of BasePlayer.applyLayout, in this order.
     */
    public static final String[] ZOOM_LABELS = {"Fit", "Stretch", "Fill width", "Zoom 120%", "Zoom +15%", "Zoom +30%", "Overscan", "80%"};

    public final PlaybackState state;

    public ChoicePresenter(PlaybackState state) {
        if (state == null) {
            Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        }
        this.state = state;
    }

    public final void refresh() {
        int current = this.state.activity.getVideoPlayer().scalingMode;
        OptionSheet sheet = new OptionSheet(R.string.player_menu_aspect_title, null);
        sheet.setListener(new ChoiceClickListener2(this));
        for (int mode = 1; mode <= ZOOM_LABELS.length; mode++) {
            sheet.addItem(Integer.valueOf(mode), ZOOM_LABELS[mode - 1], 0, null, 0, null, mode == current, false, null, null, null);
        }
        sheet.show(this.state.activity);
    }
}
