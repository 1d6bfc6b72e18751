package app.channels;

import java.util.ArrayList;

import app.database.SaveMwlAction;
import app.browse.model.EpgRecord;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WatchLogAddTask extends Lambda implements Function0 {
    public WatchLogAddTask(WatchLaterModels store, EpgRecord entry) {
        super(0);
        this.store = store;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        // The new entry is added to the store's own list in place.
        ArrayList items = store.getItems();
        items.add(entry);
        // The value saved is the result of CollectionsKt.take for the list and 50. It is copied so that the
        // action holds its own list.
        ArrayList temp = new ArrayList(kotlin.collections.CollectionsKt.take(items, 50));
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveMwlAction(temp), 1);
        return Unit.INSTANCE;
    }

    public final EpgRecord entry;
    public final WatchLaterModels store;
}
