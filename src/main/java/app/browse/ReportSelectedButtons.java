package app.browse;

import java.util.HashSet;

import f.Unit;
import f.d.a.Function0;
import app.util.collections.Lambda;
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
            TaskScheduler2.INSTANCE.getMainTasks().put("115", f.a.h_2.a(this.$buttonIds, ",", null, null, 0, null, null, 62));
        }
        return Unit.INSTANCE;
    }
}
