/*
 * Adds or removes a menu entry's key in the comma-separated list stored under the preference
 * "124", then refreshes the panel so the entry reflects the new list.
 */
package app.player.dialogs;

import java.util.Collection;
import java.util.List;

import app.channels.AppPrefs;
import app.channels.TaskScheduler2;

public final class ToggleFavoriteAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog panel;
    public final PlayerMenuDialog.Entry item;

    public ToggleFavoriteAction(PlayerMenuDialog panel, PlayerMenuDialog.Entry item) {
        super(0);
        this.panel = panel;
        this.item = item;
    }

    @Override
    public Object invoke() {
        // The stored list is copied into a mutable list so it can be edited before being written
        // back.
        List collection = kotlin.collections.CollectionsKt.toMutableList((Collection) AppPrefs.getListPref$default(TaskScheduler2.INSTANCE.getMainTasks(), "124", (List) null, 2));
        // Toggle example: with "a,b", key b gives "a" and key c gives "a,b,c".
        if (collection.contains(this.item.key)) {
            collection.remove(this.item.key);
        } else {
            collection.add(this.item.key);
        }
        // Keys are joined with commas, with no prefix, no suffix and no limit (-1), so every key
        // is written back.
        TaskScheduler2.INSTANCE.getMainTasks().putValue("124", kotlin.collections.CollectionsKt.joinToString(collection, ",", "", "", -1, "...", null));
        PlayerMenuDialog.refreshPanel(this.panel);
        return kotlin.Unit.INSTANCE;
    }
}
