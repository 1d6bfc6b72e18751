/*
 * Builds a copy of the watch-later items without those matching the given entry and schedules a
 * SaveMwlAction to store that copy.
 */
package app.channels;

import java.util.ArrayList;
import java.util.Collection;

import app.browse.model.EpgRecord;
import app.database.SaveMwlAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WatchLogRemoveTask extends Lambda implements Function0 {
    public WatchLogRemoveTask(WatchLaterModels store, EpgRecord entry) {
        super(0);
        this.store = store;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        Iterable $receiver$iv = store.getItems();
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            EpgRecord it = (EpgRecord) element$iv$iv;
            // An item is dropped only when title, season, episode and subtitle all equal the
            // entry's, compared null-safely for the strings; any difference keeps it, and every
            // duplicate of the entry is dropped.
            if (!Intrinsics.areEqual(it.title, entry.title) || it.season != entry.season || it.episode != entry.episode || !Intrinsics.areEqual(it.subtitle, entry.subtitle)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        // Copied into a new ArrayList so the save action holds its own list.
        ArrayList temp = new ArrayList((Collection) destination$iv$iv);
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveMwlAction(temp), 1);
        return Unit.INSTANCE;
    }

    public final EpgRecord entry;
    public final WatchLaterModels store;
}
