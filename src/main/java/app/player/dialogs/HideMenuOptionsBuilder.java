/*
 * Builds and shows the sheet for choosing when the player menu hides, with one row per entry of
 * AppSettings.prefs.getMenuOptions(). Each row uses the map value as its label text and the map
 * key as the value to store, and the row matching currentKey is checked.
 */
package app.player.dialogs;

import java.util.List;
import java.util.Map;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.R;

public final class HideMenuOptionsBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog panel;
    public final String currentKey;
    public final List options;

    public HideMenuOptionsBuilder(PlayerMenuDialog panel, String currentKey, List options) {
        super(0);
        this.panel = panel;
        this.currentKey = currentKey;
        this.options = options;
    }

    @Override
    public Object invoke() {
        OptionSheet sheet = new OptionSheet(R.string.cfg_player_hide_menu, null);
        for (Map.Entry<String, String> entry : AppSettings.prefs.getMenuOptions().entrySet()) {
            String str = entry.getKey();
            // The label is passed as text with resource id 0; the key goes to MenuForOptionAction,
            // which saves it and reopens the menu with options.
            sheet.addItem(null, entry.getValue(), 0, null, 0, new MenuForOptionAction(str, this, sheet), kotlin.jvm.internal.Intrinsics.areEqual((Object) this.currentKey, (Object) str), false, null, null, null);
        }
        sheet.show(this.panel.playbackState.activity);
        return kotlin.Unit.INSTANCE;
    }
}
