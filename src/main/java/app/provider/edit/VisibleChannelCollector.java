/*
 * Channel-walk callback that appends a channel to the caller's list only when the database tasks
 * report its id as hidden; all other channels are skipped.
 */
package app.provider.edit;

import app.browse.model.Channel;
import app.channels.TaskScheduler2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VisibleChannelCollector extends Lambda implements Function1 {
    public final ArrayList channels;

    public VisibleChannelCollector(ArrayList channels) {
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
        // The check uses the channel id, with one isHidden call for each channel visited.
        if (scheduler.getDbTasks().isHidden(channel.getId())) {
            this.channels.add(channel);
        }

        return Unit.INSTANCE;
    }
}
