/*
 * Zero-argument function object that wraps the stored Providers.Provider in a ProviderSource and
 * hands it to indexProvider on the stored VodSyncManager, returning Unit.
 */
package app.channels;

import app.dlna.browse.ProviderSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ProviderAdder extends Lambda implements Function0 {

    public final Providers.Provider provider;
    public final VodSyncManager repo;

    public ProviderAdder(Providers.Provider provider, VodSyncManager repository) {
        super(0);
        this.provider = provider;
        this.repo = repository;
    }

    @Override
    public Object invoke() {
        // A new ProviderSource is built on every invocation, so repeated calls never share one.
        this.repo.indexProvider(new ProviderSource(this.provider));
        return Unit.INSTANCE;
    }

}
