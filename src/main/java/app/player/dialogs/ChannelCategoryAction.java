/*
 * Two-argument callback that takes a channel and a category tag. It dismisses the TvGuideDialog
 * and then forwards both values to the dialog's onOpenLive function.
 */
package app.player.dialogs;

import app.browse.model.Channel;
import app.browse.model.Tag;

public final class ChannelCategoryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final TvGuideDialog dialog;

    public ChannelCategoryAction(TvGuideDialog tvGuideDialog) {
        super(2);
        this.dialog = tvGuideDialog;
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        Channel ch = (Channel) o1;
        Tag category = (Tag) o2;
        if (ch == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(ch, "ch");
            throw null;
        }
        if (category == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(category, "category");
            throw null;
        }
        // Null arguments throw before the dialog is touched. Dismissal happens before onOpenLive
        // runs.
        this.dialog.getDialog().dismiss();
        this.dialog.onOpenLive.invoke(ch, category);
        return kotlin.Unit.INSTANCE;
    }
}
