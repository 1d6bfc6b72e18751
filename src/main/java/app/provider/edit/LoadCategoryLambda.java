/*
 * Deferred action that refills the owning CategoryClickListener's holder with the channels of one
 * tag, as filtered from the shared ChannelStore cache.
 */
package app.provider.edit;

import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadCategoryLambda extends Lambda implements Function0 {
    public final CategoryClickListener owner;
    public final Tag channel;

    public LoadCategoryLambda(CategoryClickListener categoryClickListener, Tag tag) {
        super(0);
        this.owner = categoryClickListener;
        this.channel = tag;
    }

    @Override
    public Object invoke() {
        // setItems replaces the holder's content, so afterwards it shows only this tag's channels.
        this.owner.holder.setItems(ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), this.channel, false, true, 2));
        return Unit.INSTANCE;
    }
}
