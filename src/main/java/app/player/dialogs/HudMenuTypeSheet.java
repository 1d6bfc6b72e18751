/*
 * Function0 that opens an OptionSheet titled by R.string.pla_menu_type, with one item per
 * PlayerMenuTypes.MENU_TYPES triple. An item is labelled by the triple's third value and checked
 * when its first value equals the stored HudMenuType. Choosing an item runs a HudMenuTypeAction
 * built from that key, this function, the sheet and the current selection.
 */
package app.player.dialogs;

import java.util.List;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.R;

public final class HudMenuTypeSheet extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog owner;

    public final List items;

    public HudMenuTypeSheet(PlayerMenuDialog owner, List items) {
        super(0);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public Object invoke() {
        OptionSheet menu = new OptionSheet(R.string.pla_menu_type, null);
        String selected = AppSettings.HudMenuType.getValue();
        // An unset HudMenuType is treated as "grid", so any entry keyed "grid" starts checked.
        if (selected == null)
            selected = "grid";
        for (kotlin.Triple item : PlayerMenuTypes.MENU_TYPES) {
            String str = (String) item.getFirst();
            int intValue = ((Number) item.getThird()).intValue();
            boolean checked = selected.equals(str);
            menu.addItem(null, null, intValue, null, 0, new HudMenuTypeAction(str, this, menu, selected), checked, false, null, null, null);
        }
        menu.show(this.owner.playbackState.activity);
        return kotlin.Unit.INSTANCE;
    }
}
