package app.player.dialogs;

import java.util.Collection;
import java.util.List;

import app.channels.AppPrefs;
import app.channels.TaskScheduler2;

public final class ToggleFavoriteAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final PlayerPanel panel;
    public final PlayerPanel.Item item;

    public ToggleFavoriteAction(PlayerPanel panel, PlayerPanel.Item item) {
        super(0);
        this.panel = panel;
        this.item = item;
    }

    @Override
    public Object a() {
        // The stored favorites list is read as a mutable list so it can be toggled in place.
        List collection = f.a.h_2.a((Collection) AppPrefs.getStringList(TaskScheduler2.INSTANCE.getAppPrefs(), "124", (List) null, 2));
        // Toggles membership of the item key. List.remove drops only the first occurrence of a
        // key.
        if (collection.contains(this.item.key)) {
            collection.remove(this.item.key);
        } else {
            collection.add(this.item.key);
        }
        // Writes the list back joined with commas, then redraws the panel so the change shows.
        TaskScheduler2.INSTANCE.getAppPrefs().putValue("124", f.a.h_2.a(collection, ",", null, null, 0, null, null, 62));
        PlayerPanel.refreshPanel(this.panel);
        return f.j_2.a;
    }
}
