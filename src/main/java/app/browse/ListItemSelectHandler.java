/*
 * Opens an edit menu for the live list's selected entry: a channel menu for a Channel and a
 * category menu for a non-special Tag. It returns true when a menu was opened and false for
 * special tags and any other item.
 */
package app.browse;

import android.widget.AbsListView;

import androidx.fragment.app.FragmentActivity;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.provider.edit.ProviderManageFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemSelectHandler extends Lambda implements Function1 {
    public final LiveFragment this$0;

    public ListItemSelectHandler(LiveFragment liveFragment) {
        super(1);
        this.this$0 = liveFragment;
    }

    @Override
    public Object invoke(Object obj) {
        AbsListView list = (AbsListView) obj;
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            throw null;
        }
        Object it = list.getSelectedItem();
        boolean z = true;
        ProviderManageFragment.Companion2 companion;
        FragmentActivity requireActivity;
        if (it instanceof Channel) {
            companion = ProviderManageFragment.Companion;
            Channel channel = (Channel) it;
            requireActivity = this.this$0.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
            // After a channel is edited, notification goes through DelayedPostAction; tags use
            companion.showChannelMenu(channel, requireActivity, new PostOnMainAction(this, it));
        } else if (it instanceof Tag) {
            Tag tag = (Tag) it;
            // Special tags get no menu, and the handler returns false.
            if (!tag.isSpecial()) {
                companion = ProviderManageFragment.Companion;
                requireActivity = this.this$0.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                companion.showCategoryMenu(tag, requireActivity, new PostOnMainAction(this, it));
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
