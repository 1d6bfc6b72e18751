/*
 * Collects media items whose display title contains the given name, ignoring case, into the
 * caller's sorted set, and stops once the set reaches 100 entries. Only the display title is
 * checked, unlike the term-list collectors, which also search the episode title, the description
 * and guide metadata.
 */
package app.util2;

import app.browse.model.MediaItem;

import app.util.TextUtils2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.TreeSet;

public final class ArchiveNameCollector extends Lambda implements Function1 {
    public final TreeSet<MediaItem> archives;
    public final String name;

    public ArchiveNameCollector(TreeSet treeSet, String str) {
        super(1);
        this.archives = treeSet;
        this.name = str;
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
            if (TextUtils2.containsIgnoreCase(mediaItem.getDisplayTitle(), this.name)) {
                this.archives.add(mediaItem);
            }
            return Unit.INSTANCE;
        }
    }
}
