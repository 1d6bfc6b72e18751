/*
 * Callback for one player menu row: it records the entry's key as selected, then runs whichever of
 * the entry's two handlers are set.
 */
package app.player.dialogs;

import app.player.input.PlaybackState;

public final class ItemSelectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog.Entry item;
    public final PlayerMenuDialog panel;

    public ItemSelectAction(PlayerMenuDialog.Entry item, PlayerMenuDialog panel, OptionSheet sheet) {
        super(0);
        this.item = item;
        this.panel = panel;
    }

    @Override
    public Object invoke() {
        // Selection is recorded before the handlers run.
        PlayerMenuDialog.selectKey(this.item.key);
        kotlin.jvm.functions.Function1<PlaybackState, kotlin.Unit> onSelect = this.item.onSelect;
        // Either handler may be null; when both are set, the one without the panel runs first,
        // then the one that also gets the panel.
        if (onSelect != null) {
            onSelect.invoke(this.panel.playbackState);
        }
        kotlin.jvm.functions.Function2<PlaybackState, PlayerMenuDialog, kotlin.Unit> onSelectWithPanel = this.item.onSelectWithPanel;
        if (onSelectWithPanel != null) {
            onSelectWithPanel.invoke(this.panel.playbackState, this.panel);
        }
        return kotlin.Unit.INSTANCE;
    }
}
