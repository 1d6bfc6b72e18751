/*
 * Action behind one entry of CategoryPickClickListener's sheet, switching the TV guide to that tag
 * by calling showCategory with false.
 */
package app.provider.edit;

import app.browse.model.Tag;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectCategoryLambda extends Lambda implements Function0 {
    public final CategoryPickClickListener owner;
    public final Tag channel;

    public SelectCategoryLambda(CategoryPickClickListener categoryPickClickListener, Tag tag) {
        super(0);
        this.owner = categoryPickClickListener;
        this.channel = tag;
    }

    @Override
    public Object invoke() {
        this.owner.fragment.showCategory(this.channel, false);
        return Unit.INSTANCE;
    }
}
