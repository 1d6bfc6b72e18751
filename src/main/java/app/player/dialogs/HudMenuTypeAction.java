/*
 * Callback for one row of the HUD menu type sheet: it stores the row's key under the HudMenuType
 * preference, then reopens the player menu options from the owning sheet.
 */
package app.player.dialogs;

import app.config.AppSettings;

public final class HudMenuTypeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final String key;
    public final HudMenuTypeSheet owner;

    /**
     * The sheet and currentKey arguments are accepted but not kept.
     */
    public HudMenuTypeAction(String key, HudMenuTypeSheet owner, OptionSheet sheet, String currentKey) {
        super(0);
        this.key = key;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        AppSettings.prefs.edit().putString(AppSettings.HudMenuType.key, this.key).apply();
        PlayerMenuDialog.reopenOptions(this.owner.owner, this.owner.items);
        return kotlin.Unit.INSTANCE;
    }
}
