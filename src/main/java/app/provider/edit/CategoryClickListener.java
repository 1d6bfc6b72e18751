/*
 * Opens an option sheet that lists the cached categories, one entry per tag in the order
 * getCategories returns. Each entry gets a LoadCategoryLambda for its tag, which handles the pick.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

public final class CategoryClickListener implements View.OnClickListener {
    public final ProviderManageFragment owner;
    public final ProviderManageFragment.ManageAdapter holder;

    public CategoryClickListener(ProviderManageFragment owner, ProviderManageFragment.ManageAdapter holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OptionSheet dlg = new OptionSheet(R.string.cfg_channel_manager_categories, null);
        // The result is cast to a list of Tag; each tag's name is the entry label.
        for (Tag t : (List<Tag>) ChannelStore.getCategories(TaskScheduler2.INSTANCE.getCache(), false, true, 1)) {
            dlg.addItem(null, t.getName(), 0, null, 0,
                    new LoadCategoryLambda(this, t), false, false, null, null, null);
        }

        // requireActivity throws if the fragment is not attached, so this click must arrive while
        // the fragment is attached.
        FragmentActivity activity = this.owner.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        dlg.show(activity);
    }
}
