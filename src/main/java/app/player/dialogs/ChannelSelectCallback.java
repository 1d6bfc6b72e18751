/*
 * Function1 that forwards a selected Channel to the owning KeyNavigationListener's channelSelected
 * callback, or does nothing when none was given. KeyNavigationListener hands it to
 * ChannelNumberSwitcher.
 */
package app.player.dialogs;

import app.browse.model.Channel;

public final class ChannelSelectCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KeyNavigationListener owner;

    public ChannelSelectCallback(KeyNavigationListener owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        Channel channel = (Channel) o;
        kotlin.jvm.functions.Function1 callback = KeyNavigationListener.getChannelSelected(this.owner);
        if (callback != null)
            callback.invoke(channel);
        return kotlin.Unit.INSTANCE;
    }
}
