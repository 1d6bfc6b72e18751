package app.util2;

import app.browse.model.MediaItem;

import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;
import f.j_2;

import java.util.List;
import java.util.TreeSet;

public final class ArchiveCollector extends g_2 implements b_2 {
    public final TreeSet<MediaItem> archives;
    public final b_2 consumer;
    public final List<String> filters;

    public ArchiveCollector(TreeSet treeSet, List list, b_2 function1) {
        super(1);
        this.archives = treeSet;
        this.filters = list;
        this.consumer = function1;
    }

    @Override
    public Object a(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        if (mediaItem == null) {
            f_2.a("archive");
            throw null;
        } else if (this.archives.size() >= 100) {
            return j_2.a;
        } else {
            // The consumer hears only about newly added items. Duplicates by the set's ordering
            // are dropped.
            if (SearchMatcher.matchesAnyArchive(SearchMatcher.INSTANCE, this.filters, mediaItem) && this.archives.add(mediaItem)) {
                this.consumer.a(mediaItem);
            }
            return j_2.a;
        }
    }
}
