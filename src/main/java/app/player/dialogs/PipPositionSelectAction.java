package app.player.dialogs;

import java.util.Map;

import app.config.AppSettings;

public final class PipPositionSelectAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final PipPositionMenu owner;

    public final Map.Entry entry;

    public PipPositionSelectAction(PipPositionMenu owner, Map.Entry entry) {
        super(0);
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public Object a() {
        // Stores the chosen key, re-lays out the PiP view, then marks the PiP menu closed.
        AppSettings.Companion.edit().putString(AppSettings.PictureInPicturePos.key, (String) this.entry.getKey()).apply();
        this.owner.pipView.updateLayout();
        PlayerMenuDialog.setPipMenuOpen(this.owner.owner, false);
        return f.j_2.a;
    }
}
