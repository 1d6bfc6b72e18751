package app.player.dialogs;

import java.util.List;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.R;

public final class HudMenuTypeSheet extends f.d.b.g_2 implements f.d.a.a_2 {
    public final PlayerMenuDialog owner;

    public final List items;

    public HudMenuTypeSheet(PlayerMenuDialog owner, List items) {
        super(0);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public Object a() {
        // Sheet with one entry per menu type in PlayerMenuTypes.MENU_TYPES; the entry equal to the
        // stored setting is checked.
        OptionSheet menu = new OptionSheet(R.string.pla_menu_type, null, 2);
        String selected = AppSettings.HudMenuType.getString();
        // With no stored setting, "grid" counts as selected.
        if (selected == null)
            selected = "grid";
        for (f.f_2 item : PlayerMenuTypes.MENU_TYPES) {
            // Field a holds the setting key and field c the title resource.
            String str = (String) item.a;
            int intValue = ((Number) item.c).intValue();
            boolean checked = selected.equals(str);
            OptionSheet.addItemWith$default(menu, null, null, intValue, null, 0, new HudMenuTypeAction(str, this, menu, selected), checked, false, null, null, null, 1947);
        }
        menu.show(this.owner.playbackState.activity);
        return f.j_2.a;
    }
}
