/*
 * When invoked, stores the captured provider ids under key "115" of the main task store, joined
 * with commas in the set's iteration order.
 */
package app.browse;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.channels.TaskScheduler2;

public final class ApplyProviderSelection extends Lambda implements Function0 {
    public final HashSet $providerIds;

    public ApplyProviderSelection(HashSet hashSet) {
        super(0);
        this.$providerIds = hashSet;
    }

    @Override
    public Object invoke() {
        // An empty set writes nothing. Any earlier value stored under "115" is left in place.
        if (!this.$providerIds.isEmpty()) {
            // Separator ",", no prefix or postfix, and limit -1, so every id is written and the
            // "..." cut-off never applies. A HashSet has no fixed order, so {3, 7} may be written
            // as "7,3".
            TaskScheduler2.INSTANCE.getMainTasks().putValue("115", kotlin.collections.CollectionsKt.joinToString(this.$providerIds, ",", "", "", -1, "...", null));
        }
        return Unit.INSTANCE;
    }
}
