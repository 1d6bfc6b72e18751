package app.util2;

import app.browse.model.MediaItem;

import app.util.h_2;
import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;
import f.j_2;

import java.util.TreeSet;

/**
 * Has the same 100-item cap as the other collectors but no consumer. Callers read the set
 * afterwards.
 */
public final class ArchiveNameCollector extends g_2 implements b_2 {
    public final TreeSet<MediaItem> archives;
    public final String name;

    public ArchiveNameCollector(TreeSet treeSet, String str) {
        super(1);
        this.archives = treeSet;
        this.name = str;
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
            // The cap was checked above, so the set stops growing at 100.
            if (h_2.a(mediaItem.getDisplayTitle(), this.name)) {
                this.archives.add(mediaItem);
            }
            return j_2.a;
        }
    }
}
