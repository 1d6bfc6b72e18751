package app.browse;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.channels.TaskScheduler2;

public final class ReportSelectedButtons extends Lambda implements Function0 {
    public final HashSet $buttonIds;

    public ReportSelectedButtons(HashSet hashSet) {
        super(0);
        this.$buttonIds = hashSet;
    }

    @Override
    public Object invoke() {
        // An empty set writes nothing. Any earlier value stored under "115" is left in place.
        if (!this.$buttonIds.isEmpty()) {
            TaskScheduler2.INSTANCE.getMainTasks().putValue("115", kotlin.collections.CollectionsKt.joinToString(this.$buttonIds, ",", "", "", -1, "...", null));
        }
        return Unit.INSTANCE;
    }
}
