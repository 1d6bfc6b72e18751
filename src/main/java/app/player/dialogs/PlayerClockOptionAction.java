/*
 * Callback for one clock option row: it saves the choice, applies it to the player overlay at
 * once, and reopens the player menu options.
 */
package app.player.dialogs;

import app.config.AppSettings;

public final class PlayerClockOptionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final String key;
    public final kotlin.Pair option;
    public final ClockOptionsMenuBuilder sheet;

    public PlayerClockOptionAction(String key, kotlin.Pair option, ClockOptionsMenuBuilder sheet, OptionSheet menu) {
        super(0);
        this.key = key;
        this.option = option;
        this.sheet = sheet;
    }

    @Override
    public Object invoke() {
        // The key is persisted so the choice survives.
        AppSettings.prefs.edit().putString(AppSettings.ShowClockInPlayer.key, this.key).apply();
        // The pair's first value is the clock mode set on the overlay, so the change shows without
        // waiting for the preference to be read again.
        this.sheet.panel.playbackState.activity.getOverlayLayer().setClockMode(((Number) this.option.getFirst()).intValue());
        ClockOptionsMenuBuilder sheet = this.sheet;
        PlayerMenuDialog.reopenOptions(sheet.panel, sheet.options);
        return kotlin.Unit.INSTANCE;
    }
}
