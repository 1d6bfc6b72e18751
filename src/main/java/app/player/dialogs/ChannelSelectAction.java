package app.player.dialogs;

import android.app.Activity;

import app.browse.model.MediaItem;

/**
 * One-argument callback that closes the TV guide and opens the action sheet for the chosen show.
 */
public final class ChannelSelectAction extends f.d.b.g_2 implements f.d.a.b_2 {
    public final Activity activity;
    public final TvGuideDialog dialog;

    public ChannelSelectAction(TvGuideDialog tvGuideDialog, Activity activity) {
        super(1);
        this.dialog = tvGuideDialog;
        this.activity = activity;
    }

    @Override
    public Object a(Object o1) {
        MediaItem show = (MediaItem) o1;
        if (show == null) {
            f.d.b.f_2.a("show");
            throw null;
        } else {
            // The guide is closed before the sheet is built from the stored activity.
            this.dialog.getDialog().dismiss();
            new ShowActionSheet(show, this.activity).showSheet();
            return f.j_2.a;
        }
    }
}
