package app.player.dialogs;

import app.config.AppSettings;

public final class MenuForOptionAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final String key;
    public final HideMenuOptionsBuilder owner;

    public MenuForOptionAction(String key, HideMenuOptionsBuilder owner, OptionSheet sheet) {
        super(0);
        this.key = key;
        this.owner = owner;
    }

    /**
     * Saves the chosen key, then reopens the panel options so the new choice is shown.
     */
    @Override
    public Object a() {
        AppSettings.prefs.edit().putString(AppSettings.ShowMenuFor.key, this.key).apply();
        PlayerPanel.reopenOptions(this.owner.panel, this.owner.options);
        return f.j_2.a;
    }
}
