package app.player.dialogs;

import app.browse.model.Channel;

/**
 * Forwards a picked Channel to the owner's channelSelected callback; nothing happens when that
 * callback is null.
 */
public final class ChannelSelectCallback extends f.d.b.g_2 implements f.d.a.b_2 {
    public final KeyNavigationListener owner;

    public ChannelSelectCallback(KeyNavigationListener owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object a(Object o) {
        Channel channel = (Channel) o;
        f.d.a.b_2 callback = KeyNavigationListener.getChannelSelected(this.owner);
        if (callback != null)
            callback.a(channel);
        return f.j_2.a;
    }
}
