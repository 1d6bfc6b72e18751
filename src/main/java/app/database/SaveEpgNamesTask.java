/*
 * Writes its list, wrapped in a FileCache.CacheEntry, to epg_names.cache when invoked, so a reader
 * gets the CacheEntry rather than the list; mask 2 turns the null sig into an empty string.
 */
package app.database;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveEpgNamesTask extends Lambda implements Function0 {
    public final ArrayList list;

    public SaveEpgNamesTask(ArrayList arrayList) {
        super(0);
        this.list = arrayList;
    }

    @Override
    public Object invoke() {
        FileCache.writeEntry(FileCache.INSTANCE, "epg_names",
                new FileCache.CacheEntry(this.list, null, 2), (String) null, 4);
        return Unit.INSTANCE;
    }
}
