/*
 * Kotlin one-argument function that takes a channel and, only if it differs from the channel
 * captured at construction, looks up that channel's Meta through TaskScheduler2 and applies a
 * MetaOrderIncrement built from it. Calls for the captured channel change nothing.
 */
package app.channels;

import app.browse.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class ChannelMetaUpdater extends Lambda implements Function1 {
    public final Channel $currentChannel;

    public ChannelMetaUpdater(Channel channel) {
        super(1);
        this.$currentChannel = channel;
    }

    @Override
    public Object invoke(Object obj) {
        Channel channel = (Channel) obj;
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "it");
            throw null;
        }
        if (!Intrinsics.areEqual(channel, this.$currentChannel)) {
            Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel);
            // A Meta whose order is null is left untouched.
            if (meta.getOrder() != null) {
                meta.apply(new MetaOrderIncrement(meta));
            }
        }
        return Unit.INSTANCE;
    }
}
