/*
 * Shows an OptionSheet of categories from the shared ChannelStore cache, titled with the guide's
 * selector text. The entry whose key matches the guide's current category gets a true flag.
 * Picking any entry runs SelectCategoryLambda, which switches the guide with showCategory.
 */
package app.provider.edit;

import android.view.View;

import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class CategoryPickClickListener implements View.OnClickListener {
    public final TvGuideView fragment;

    public CategoryPickClickListener(TvGuideView tvGuideView) {
        this.fragment = tvGuideView;
    }

    @Override
    public final void onClick(View view) {
        OptionSheet optionSheet = new OptionSheet(this.fragment.selector.getText().toString(), null);
        Iterator it = ChannelStore.getCategories(TaskScheduler2.INSTANCE.getCache(), false, false, 3).iterator();
        while (it.hasNext()) {
            Tag tag = (Tag) it.next();
            String name = tag.getName();
            String key = tag.getKey();
            Tag tag2 = this.fragment.currentCategory;
            if (tag2 != null) {
                // The boolean passed to addItem is true only for the tag whose key equals the
                // current category's key, compared null-safely by Intrinsics.areEqual.
                optionSheet.addItem(null, name, 0, null, 0, new SelectCategoryLambda(this, tag), Intrinsics.areEqual((Object) key, (Object) tag2.getKey()), false, null, null, null);
            } else {
                // currentCategory must be set before a click, or this throws on the first category
                // and no sheet is shown; with no categories the loop never checks it and an empty
                // sheet appears.
                Intrinsics.throwUninitializedPropertyAccessException("currentCategory");
                throw null;
            }
        }
        optionSheet.show(this.fragment.activity);
    }
}
