package app.player.dialogs;

import app.config.AppSettings;

public final class PlayerClockOptionAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final String key;
    public final f.d_2 option;
    public final ClockOptionsMenuBuilder sheet;

    public PlayerClockOptionAction(String key, f.d_2 option, ClockOptionsMenuBuilder sheet, OptionSheet menu) {
        super(0);
        this.key = key;
        this.option = option;
        this.sheet = sheet;
    }

    @Override
    public Object a() {
        // Saves the choice, applies its clock mode to the running overlay at once, and then
        // reopens the options menu.
        AppSettings.prefs.edit().putString(AppSettings.ShowClockInPlayer.key, this.key).apply();
        // option.a holds the clock mode. option.b is what the menu builder shows for the entry.
        this.sheet.panel.playback.activity.getClockOverlay().setClockMode(((Number) this.option.a).intValue());
        ClockOptionsMenuBuilder sheet = this.sheet;
        PlayerPanel.reopenOptions(sheet.panel, sheet.options);
        return f.j_2.a;
    }
}
