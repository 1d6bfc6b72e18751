/*
 * Uses the same term-list filtering as the consumer-notifying collector, but with no callback.
 * Each media item that matches any search term through SearchMatcher.matchesArchive is added to
 * the caller's sorted set until the set holds 100 items.
 */
package app.util2;

import app.browse.model.MediaItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;
import java.util.TreeSet;

public final class ArchiveFilterCollector extends Lambda implements Function1 {
    public final TreeSet<MediaItem> archives;
    public final List<String> filters;

    public ArchiveFilterCollector(TreeSet treeSet, List list) {
        super(1);
        this.archives = treeSet;
        this.filters = list;
    }

    @Override
    public Object invoke(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        if (mediaItem == null) {
            Intrinsics.checkParameterIsNotNull(mediaItem, "archive");
            throw null;
        } else if (this.archives.size() >= 100) {
            return Unit.INSTANCE;
        } else {
            if (SearchMatcher.matchesAnyArchive(SearchMatcher.INSTANCE, this.filters, mediaItem)) {
                // The result of add is ignored; an item the set already orders as equal is simply
                // not added again.
                this.archives.add(mediaItem);
            }
            return Unit.INSTANCE;
        }
    }
}
