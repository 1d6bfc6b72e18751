/*
 * Channel-walk callback that appends every channel it receives to a caller-owned list, with no
 * filtering.
 */
package app.provider.edit;

import app.browse.model.Channel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AllChannelCollector extends Lambda implements Function1 {
    public final ArrayList channels;

    public AllChannelCollector(ArrayList channels) {
        super(1);
        this.channels = channels;
    }

    @Override
    public Object invoke(Object value) {
        Channel channel = (Channel) value;
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "it");
            throw null;
        }

        // The list is held by reference, so the caller reads the results from its own list once
        // the walk is done.
        this.channels.add(channel);
        return Unit.INSTANCE;
    }
}
