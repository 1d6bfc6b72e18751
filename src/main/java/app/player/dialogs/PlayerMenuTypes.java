package app.player.dialogs;

import studio.daldefen.ottnavigatou.R;

public final class PlayerMenuTypes {
    /**
     * Each entry holds a key ("grid" or "list"), then the view id with its item layout, then the
     * label string resource.
     */
    public static final java.util.List<f.Triple<java.lang.String, f.Pair<java.lang.Integer, java.lang.Integer>, java.lang.Integer>> MENU_TYPES = f.a.h_2.b(new f.Triple[]{new f.Triple("grid", new f.Pair(Integer.valueOf(R.id.player_menu_grid), Integer.valueOf(R.layout.player_menu_item_cell)), Integer.valueOf(R.string.pla_menu_type_grid)), new f.Triple("list", new f.Pair(Integer.valueOf(R.id.player_menu_list), Integer.valueOf(R.layout.player_menu_item_row)), Integer.valueOf(R.string.pla_menu_type_list))});
}
