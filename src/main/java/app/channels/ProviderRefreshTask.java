/*
 * No-argument task that removes entries from the VodSyncManager tree with a ChannelMatchFilter
 * given this task, and so its provider and manager; it returns Unit.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ProviderRefreshTask extends Lambda implements Function0 {
    public ProviderRefreshTask(VodSyncManager manager, Providers.Provider provider) {
        super(0);
        this.manager = manager;
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        manager.removeFromTree(new ChannelMatchFilter(this));
        return Unit.INSTANCE;
    }

    public final VodSyncManager manager;
    public final Providers.Provider provider;
}
