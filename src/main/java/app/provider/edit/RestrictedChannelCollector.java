/*
 * Channel-walk callback that appends a channel to the caller's list only when its analytics
 * metadata reports restricted as exactly true.
 */
package app.provider.edit;

import app.browse.model.Channel;
import app.channels.TaskScheduler2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RestrictedChannelCollector extends Lambda implements Function1 {
    public final ArrayList channels;

    public RestrictedChannelCollector(ArrayList channels) {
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

        TaskScheduler2 scheduler = TaskScheduler2.INSTANCE;
        // areEqual against true means a restricted value of false or null leaves the channel out,
        // and a null value does not throw.
        if (Intrinsics.areEqual(scheduler.getAnalyticsTasks().getMeta(channel).getRestricted(), true)) {
            this.channels.add(channel);
        }

        return Unit.INSTANCE;
    }
}
