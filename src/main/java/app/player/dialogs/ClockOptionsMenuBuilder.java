/*
 * Builds and shows the sheet for choosing the player clock mode. The sheet has one row per entry
 * of AppSettings.prefs.getClockOptions(), and the row whose key equals currentKey is checked.
 * options is not read here; it is carried so that PlayerClockOptionAction can reopen the player
 * menu with it.
 */
package app.player.dialogs;

import java.util.List;
import java.util.Map;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.R;

public final class ClockOptionsMenuBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog panel;
    public final String currentKey;
    public final List options;

    public ClockOptionsMenuBuilder(PlayerMenuDialog panel, String currentKey, List options) {
        super(0);
        this.panel = panel;
        this.currentKey = currentKey;
        this.options = options;
    }

    @Override
    public Object invoke() {
        OptionSheet sheet = new OptionSheet(R.string.settings_show_clock_in_player_always, null);
        for (Map.Entry<String, kotlin.Pair<Integer, Integer>> entry : AppSettings.prefs.getClockOptions().entrySet()) {
            String str = entry.getKey();
            kotlin.Pair value = entry.getValue();
            // The pair's second value is the row's label string resource; the pair itself goes to
            // the row's action, which applies its first value as the clock mode.
            sheet.addItem(null, null, ((Number) value.getSecond()).intValue(), null, 0, new PlayerClockOptionAction(str, value, this, sheet), kotlin.jvm.internal.Intrinsics.areEqual((Object) this.currentKey, (Object) str), false, null, null, null);
        }
        sheet.show(this.panel.playbackState.activity);
        return kotlin.Unit.INSTANCE;
    }
}
