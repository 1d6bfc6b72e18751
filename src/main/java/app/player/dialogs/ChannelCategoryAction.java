package app.player.dialogs;

import app.browse.model.Channel;
import app.browse.model.Tag;

/**
 * Two-argument callback that closes the TV guide, then passes channel and category to its
 * onOpenLive callback.
 */
public final class ChannelCategoryAction extends f.d.b.g_2 implements f.d.a.c_2 {
    public final TvGuideDialog dialog;

    public ChannelCategoryAction(TvGuideDialog tvGuideDialog) {
        super(2);
        this.dialog = tvGuideDialog;
    }

    @Override
    public Object a(Object o1, Object o2) {
        Channel ch = (Channel) o1;
        Tag category = (Tag) o2;
        if (ch == null) {
            f.d.b.f_2.a("ch");
            throw null;
        }
        if (category == null) {
            f.d.b.f_2.a("category");
            throw null;
        }
        // Both arguments are checked before the dialog is closed.
        this.dialog.getDialog().dismiss();
        this.dialog.onOpenLive.a(ch, category);
        return f.j_2.a;
    }
}
