/*
 * Fixed lists of button identifier strings, grouped into a default set, a premium set and a
 * schedule set.
 */
package app.browse;

import java.util.List;

public final class ButtonLists {
    /**
     * The leading null is a real element of this five-element list, so code walking it must accept
     * a null entry.
     */
    public static final List<String> defaultButtons = kotlin.collections.CollectionsKt.listOf(new String[]{null, "btn_premium_change_mode", "btn_app_status", "btn_palette", "btn_edit_lang"});
    public static final List<String> premiumButton = kotlin.collections.CollectionsKt.listOf("btn_premium_change_mode");
    public static final List<String> scheduleButtons = kotlin.collections.CollectionsKt.listOf(new String[]{"btn_schedule_upnp_vod_load", "btn_edit_epg", "btn_edit_vod"});
}
