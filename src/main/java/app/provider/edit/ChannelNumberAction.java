/*
 * Applies the text typed into the channel-number dialog to the channel held by the
 * ChannelNumberDialogAction that opened it. The text becomes a number, and out-of-range values
 * become 0. When that number differs from the channel's current one, any other channel holding it
 * is reset first. The new number is then set on this channel's Meta.
 */
package app.provider.edit;

import app.browse.model.Channel;
import app.channels.ChannelStore2;
import app.channels.MetaNumReset;
import app.channels.MetaNumSetter;
import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class ChannelNumberAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final ChannelNumberDialogAction parent;

    public ChannelNumberAction(ChannelNumberDialogAction function1) {
        super(1);
        this.parent = function1;
    }

    @Override
    public Unit invoke(String str) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "it");
            throw null;
        }
        ChannelStore2 dbTasksAlt = TaskScheduler2.INSTANCE.getDbTasksAlt();
        Channel channel = this.parent.channel;
        int parseIntOrDefault = app.util.TextUtils2.parseIntOrDefault(str, 0);
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "ch");
            throw null;
        }
        // numbers outside 1..999 clear the channel number
        if (1 > parseIntOrDefault || 999 < parseIntOrDefault) {
            parseIntOrDefault = 0;
        }
        // Nothing changes when the number matches the current one. Example: typing 1000 gives 0,
        // and if the channel already has 0 the call ends here.
        if (dbTasksAlt.getChannelNumber(channel) != parseIntOrDefault) {
            Channel channelByNumber = dbTasksAlt.findChannelByNumber(parseIntOrDefault, true, false);
            // A different channel found under the same number loses it, so the number is not left
            // on two channels; the channel itself is skipped by the equality check.
            if (channelByNumber != null && !Intrinsics.areEqual(channelByNumber, channel)) {
                Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channelByNumber);
                if (meta.getNum() != null) {
                    meta.apply(MetaNumReset.INSTANCE);
                }
            }
            TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel).apply(new MetaNumSetter(parseIntOrDefault));
        }
        return Unit.INSTANCE;
    }
}
