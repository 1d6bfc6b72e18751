/*
 * Filters media items against search terms into a caller-supplied sorted set and passes each newly
 * added item to a consumer callback. Matching is delegated to SearchMatcher.matchesArchive. The
 * set is shared across invocations, so calling this over a sequence of items accumulates results
 * until the set holds 100.
 */
package app.util2;

import app.browse.model.MediaItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;
import java.util.TreeSet;

public final class ArchiveCollector extends Lambda implements Function1 {
    public final TreeSet<MediaItem> archives;
    public final Function1 consumer;
    public final List<String> filters;

    public ArchiveCollector(TreeSet treeSet, List list, Function1 function1) {
        super(1);
        this.archives = treeSet;
        this.filters = list;
        this.consumer = function1;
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
            // The consumer runs only when add returns true, so an item the set's ordering already
            // holds is not reported twice.
            if (SearchMatcher.matchesAnyArchive(SearchMatcher.INSTANCE, this.filters, mediaItem) && this.archives.add(mediaItem)) {
                this.consumer.invoke(mediaItem);
            }
            return Unit.INSTANCE;
        }
    }
}
