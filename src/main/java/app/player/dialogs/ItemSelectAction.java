package app.player.dialogs;

import app.player.input.PlaybackState;

public final class ItemSelectAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final PlayerPanel.Item item;
    public final PlayerPanel panel;

    public ItemSelectAction(PlayerPanel.Item item, PlayerPanel panel, OptionSheet sheet) {
        super(0);
        this.item = item;
        this.panel = panel;
    }

    /**
     * Records the item key as selected before running its callbacks.
     */
    @Override
    public Object a() {
        PlayerPanel.selectKey(this.item.key);
        f.d.a.b_2<PlaybackState, f.j_2> onSelect = this.item.onSelect;
        // Both callbacks may be set. The playback-only one runs first, and either may be absent.
        if (onSelect != null) {
            onSelect.a(this.panel.playback);
        }
        f.d.a.c_2<PlaybackState, PlayerPanel, f.j_2> onSelectWithPanel = this.item.onSelectWithPanel;
        if (onSelectWithPanel != null) {
            onSelectWithPanel.a(this.panel.playback, this.panel);
        }
        return f.j_2.a;
    }
}
