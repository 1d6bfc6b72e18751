/*
 * One-argument callback that takes a show, dismisses the TvGuideDialog and opens a ShowActionSheet
 * for that show on the stored activity.
 */
package app.player.dialogs;

import android.app.Activity;

import app.browse.model.MediaItem;

public final class ChannelSelectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Activity activity;
    public final TvGuideDialog dialog;

    public ChannelSelectAction(TvGuideDialog tvGuideDialog, Activity activity) {
        super(1);
        this.dialog = tvGuideDialog;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o1) {
        MediaItem show = (MediaItem) o1;
        if (show == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(show, "show");
            throw null;
        } else {
            // The guide closes before the sheet is built, so only the sheet remains on screen.
            this.dialog.getDialog().dismiss();
            new ShowActionSheet(show, this.activity).showSheet();
            return kotlin.Unit.INSTANCE;
        }
    }
}
