/*
 * Opens a ChannelBrowseDialog on the studio activity. The channel the user picks goes to
 * ItemSelectedAction, which adds a screen for it.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.player.dialogs.ChannelBrowseDialog;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class ConfigSettingsAction extends Lambda<Unit> implements Function0<Unit> {
    public final StudioActivity $activity;

    public ConfigSettingsAction(StudioActivity studioActivity) {
        super(0);
        this.$activity = studioActivity;
    }

    @Override
    public Unit invoke() {
        // Passing this action lets the callback reach $activity after the dialog returns.
        new ChannelBrowseDialog(new ItemSelectedAction(this)).setupDialog(this.$activity);
        return Unit.INSTANCE;
    }
}
