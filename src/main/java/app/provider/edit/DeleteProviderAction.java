/*
 * Runs after the delete confirmation and removes the provider from the Providers registry and
 * preferences. If the removal succeeded and the provider was active, it also drops that provider's
 * channels from the live channel cache and asks the network tasks to reindex it. The provider list
 * screen is reloaded in every case, including when the removal returned false.
 */
package app.provider.edit;

import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListSet;

import app.browse.model.Channel;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class DeleteProviderAction extends Lambda<Unit> implements Function0<Unit> {

    public final ConfirmDeleteAction owner;

    public DeleteProviderAction(ConfirmDeleteAction function0) {
        super(0);
        this.owner = function0;
    }

    @Override
    public Unit invoke() {
        // Both conditions must hold: a false result from removeProvider, or an inactive provider,
        // skips the cache cleanup and the reindex.
        if (Providers.INSTANCE.removeProvider(owner.item.provider, AppSettings.prefs.getPreferences()) && owner.item.provider.getActive()) {
            ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
            Providers.Provider provider = owner.item.provider;
            if (provider == null) {
                Intrinsics.checkParameterIsNotNull(provider, "p");
                throw null;
            }
            // drop the channels that belong to the removed provider
            Iterator<ConcurrentSkipListSet<Channel>> it = cache.liveState.channels.values().iterator();
            while (it.hasNext()) {
                Iterable list = (ConcurrentSkipListSet<Channel>) it.next();
                Intrinsics.checkExpressionValueIsNotNull(list, "list");
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    // Channels are matched by providerId. The skip-list set's iterator supports
                    // remove, so entries are dropped without rebuilding the set.
                    if (Boolean.valueOf(((Channel) it2.next()).providerId == provider.getId())) {
                        it2.remove();
                    }
                }
            }
            TaskScheduler2.INSTANCE.getNetworkTasks().reindexProvider(owner.item.provider);
        }
        ProvidersScreen.reload(owner.item.adapter.screen);
        return Unit.INSTANCE;
    }
}
