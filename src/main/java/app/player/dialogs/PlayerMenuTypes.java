/*
 * Static table of the player menu's layout types. Each Triple holds a key, a pair of view id and
 * item layout, and a string resource for the label; the two entries come in the order grid, then
 * list.
 */
package app.player.dialogs;

import studio.daldefen.ottnavigatou.R;

public final class PlayerMenuTypes {
    public static final java.util.List<kotlin.Triple<java.lang.String, kotlin.Pair<java.lang.Integer, java.lang.Integer>, java.lang.Integer>> MENU_TYPES = kotlin.collections.CollectionsKt.listOf(new kotlin.Triple[]{new kotlin.Triple("grid", new kotlin.Pair(Integer.valueOf(R.id.player_menu_grid), Integer.valueOf(R.layout.player_menu_item_cell)), Integer.valueOf(R.string.pla_menu_type_grid)), new kotlin.Triple("list", new kotlin.Pair(Integer.valueOf(R.id.player_menu_list), Integer.valueOf(R.layout.player_menu_item_row)), Integer.valueOf(R.string.pla_menu_type_list))});
}
