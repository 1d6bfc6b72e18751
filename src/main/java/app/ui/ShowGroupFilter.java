/*
 * Per-item step that applies up to three optional filters and then either appends the item to the
 * output or groups it. Each filter is skipped when its field is null, or zero for seasonNumber.
 * With a groupType, items sharing a display title go into one CategoryEntry. That entry is created
 * and appended to output the first time its title is seen, then kept in the groups map for later
 * items.
 */
package app.ui;

import app.browse.model.CategoryEntry;
import app.browse.model.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ShowGroupFilter extends Lambda implements Function1 {
    public final String showTitle;

    public final int seasonNumber;

    public final String showName;

    public final Breadcrumbs.CrumbType groupType;

    public final HashMap groups;

    public final Collection output;

    public ShowGroupFilter(String str, int i, String str2, Breadcrumbs.CrumbType crumbType, HashMap groupMap, Collection collection) {
        super(1);
        this.showTitle = str;
        this.seasonNumber = i;
        this.showName = str2;
        this.groupType = crumbType;
        this.groups = groupMap;
        this.output = collection;
    }

    @Override
    public Object invoke(Object item) {
        MediaItem show = (MediaItem) item;
        if (show == null) {
            Intrinsics.checkParameterIsNotNull(show, "show");
            throw null;
        }
        if (this.showTitle != null) {
            // The showTitle field is matched against the item's channelCode, not against its
            // title.
            if ((!Intrinsics.areEqual((Object) this.showTitle, (Object) show.channelCode))) {
                return Unit.INSTANCE;
            }
        }
        if (this.seasonNumber != 0) {
            // seasonNumber is matched against the item's type field.
            if ((this.seasonNumber != show.type)) {
                return Unit.INSTANCE;
            }
        }
        if (this.showName != null) {
            if ((!Intrinsics.areEqual((Object) this.showName, (Object) show.getDisplayTitle()))) {
                return Unit.INSTANCE;
            }
        }
        if (this.groupType != null) {
            // Example: display titles A, B, A give output [entry A with two items, entry B with
            // one], in first-seen order.
            CategoryEntry entry = (CategoryEntry) this.groups.get(show.getDisplayTitle());
            if (entry == null) {
                entry = new CategoryEntry(this.groupType, show.getDisplayTitle());
                Map map = this.groups;
                String s = show.getDisplayTitle();
                Intrinsics.checkExpressionValueIsNotNull((Object) s, "show.baseName");
                map.put(s, entry);
                this.output.add(entry);
            }
            ((CategoryEntry) entry).addItem(show);
        } else {
            this.output.add(show);
        }
        return Unit.INSTANCE;
    }
}
