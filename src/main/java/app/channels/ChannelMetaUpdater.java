package app.channels;

import app.browse.model.Channel;
import f.j_2;
import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;
import studio.daldefen.ottnavigatou.model.Meta;

public final class ChannelMetaUpdater extends g_2 implements b_2 {
    public final Channel $currentChannel;

    public ChannelMetaUpdater(Channel channel) {
        super(1);
        this.$currentChannel = channel;
    }

    @Override
    public Object a(Object obj) {
        Channel channel = (Channel) obj;
        if (channel == null) {
            f_2.a("it");
            throw null;
        }
        // The current channel is skipped. Any other channel whose meta already has an order gets
        // MetaOrderIncrement, and channels with no order stay unordered.
        if (!f_2.a(channel, this.$currentChannel)) {
            Meta meta = AppHolder.AppState.getMetaStore().getMeta(channel);
            if (meta.getOrder() != null) {
                meta.apply(new MetaOrderIncrement(meta));
            }
        }
        return j_2.a;
    }
}
