package app.util2;

import app.browse.model.MediaItem;

import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;
import f.j_2;

import java.util.List;
import java.util.TreeSet;

/**
 * Filter-based variant without a consumer. Callers read the set afterwards, and it stops adding at
 * 100 items.
 */
public final class ArchiveFilterCollector extends g_2 implements b_2 {
    public final TreeSet<MediaItem> archives;
    public final List<String> filters;

    public ArchiveFilterCollector(TreeSet treeSet, List list) {
        super(1);
        this.archives = treeSet;
        this.filters = list;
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
            // A duplicate by the set's ordering is dropped silently.
            if (SearchMatcher.matchesAnyArchive(SearchMatcher.INSTANCE, this.filters, mediaItem)) {
                this.archives.add(mediaItem);
            }
            return j_2.a;
        }
    }
}
