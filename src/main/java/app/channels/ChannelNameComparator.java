package app.channels;

import c.e.b.b.g.a.AX;

import java.util.Comparator;

import app.browse.model.Channel;

public final class ChannelNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Elements must be Channels. Names are compared through AX.a, and nothing checks for null.
        return AX.a(((Channel) t).getName(), ((Channel) t2).getName());
    }
}
