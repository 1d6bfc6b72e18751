/*
 * Clears one provider's data: tree nodes matched by ItemIdMatcher are removed, the watch-log entry
 * keyed "1_" plus the provider id is dropped, and a SaveVodWatchLogAction for that id is
 * scheduled.
 */
package app.channels;

import app.database.SaveVodWatchLogAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ProviderRemoveTask extends Lambda implements Function0 {
    public ProviderRemoveTask(VodSyncManager manager, Providers.Provider provider) {
        super(0);
        this.manager = manager;
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        manager.removeFromTree(new ItemIdMatcher(this));
        // For a provider with id 7 the removed key is "1_7".
        manager.getWatchLogs().remove(new StringBuilder("1_").append(provider.getId()).toString());
        int id = provider.getId();
        // Saving runs later on the scheduler, after the in-memory removals above.
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveVodWatchLogAction(1, id), 1);
        return Unit.INSTANCE;
    }

    public final VodSyncManager manager;
    public final Providers.Provider provider;
}
