/*
 * No-argument task that has the refresher's VodSyncManager index a ProviderSource wrapping one
 * provider; VodSuggestRefresher schedules one per provider whose getTpl() is valid.
 */
package app.channels;

import app.dlna.browse.ProviderSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ProviderSuggestTask extends Lambda implements Function0 {
    public ProviderSuggestTask(Providers.Provider provider, VodSuggestRefresher refresher) {
        super(0);
        this.provider = provider;
        this.refresher = refresher;
    }

    @Override
    public Object invoke() {
        refresher.cache.indexProvider(new ProviderSource(provider));
        return Unit.INSTANCE;
    }

    public final Providers.Provider provider;
    public final VodSuggestRefresher refresher;
}
