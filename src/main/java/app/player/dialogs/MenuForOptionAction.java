/*
 * Callback for one row of the hide-menu sheet: it stores the row's key under the ShowMenuFor
 * preference, then reopens the player menu options that HideMenuOptionsBuilder kept.
 */
package app.player.dialogs;

import app.config.AppSettings;

public final class MenuForOptionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final String key;
    public final HideMenuOptionsBuilder owner;

    public MenuForOptionAction(String key, HideMenuOptionsBuilder owner, OptionSheet sheet) {
        super(0);
        this.key = key;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        AppSettings.prefs.edit().putString(AppSettings.ShowMenuFor.key, this.key).apply();
        PlayerMenuDialog.reopenOptions(this.owner.panel, this.owner.options);
        return kotlin.Unit.INSTANCE;
    }
}
