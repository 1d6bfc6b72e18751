/*
 * Filter-sheet action for one provider: walks the cache's channels for that provider's id with an
 * AllChannelCollector and passes the collected list to the manage adapter's setItems.
 */
package app.provider.edit;

import java.util.ArrayList;

import app.channels.TaskScheduler2;
import studio.daldefen.ottnavigatou.integration.Providers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderChannelsLoader extends Lambda implements Function0 {
    public final FilterMenuClickListener owner;
    public final Providers.Provider provider;

    public ProviderChannelsLoader(FilterMenuClickListener owner, Providers.Provider provider) {
        super(0);
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        // A new list on every call, so choosing the same provider again does not add to an earlier
        // result.
        ArrayList channels = new ArrayList();
        TaskScheduler2 scheduler = TaskScheduler2.INSTANCE;
        scheduler.getCache().forEachChannel(this.provider.getId(), new AllChannelCollector(channels));
        this.owner.holder.setItems(channels);
        return Unit.INSTANCE;
    }
}
