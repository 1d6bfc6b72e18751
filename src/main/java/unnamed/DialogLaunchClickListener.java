/*
 * Opens a context menu when a row of ProviderManageFragment's ManageAdapter is clicked. Action 0
 * treats item as a Tag and shows the category menu, action 1 treats it as a Channel and shows the
 * channel menu, both on the activity of the fragment that owns the adapter.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import app.browse.model.Channel;
import app.browse.model.Tag;
import app.provider.edit.ProviderManageFragment;

public final class DialogLaunchClickListener implements View.OnClickListener {

    public final int action;
    public final Object fragment;
    /**
     * A Tag for action 0 or a Channel for action 1; a mismatched type fails with
     * ClassCastException on click.
     */
    public final Object item;

    public DialogLaunchClickListener(int action, Object fragment, Object item) {
        this.action = action;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            ProviderManageFragment.Companion2 companion = ProviderManageFragment.Companion;
            Tag tag = ((Tag) item);
            // requireActivity throws IllegalStateException when the owning fragment is not
            // attached, so a click after detachment fails here instead of showing a menu.
            FragmentActivity activity = ((ProviderManageFragment.ManageAdapter) fragment).this$0.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            companion.showCategoryMenu(tag, activity, null);
        } else if (action == 1) {
            ProviderManageFragment.Companion2 companion = ProviderManageFragment.Companion;
            Channel channel = ((Channel) item);
            FragmentActivity activity = ((ProviderManageFragment.ManageAdapter) fragment).this$0.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            ProviderManageFragment.Companion2.showChannelMenu$default(companion, channel, activity, null, 4);
        } else {
            // Action codes other than 0 and 1 throw NullPointerException.
            throw null;
        }
    }
}
