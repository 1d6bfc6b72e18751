/*
 * Selects channels for a search. Hidden channels are dropped and the optional tag restriction is
 * applied. A channel is kept when its name, or the title of its current program, contains any
 * search term. Each channel newly added to the shared sorted set is forwarded to the consumer.
 */
package app.util2;

import app.browse.model.Channel;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;
import java.util.TreeSet;

public final class ChannelCollector extends Lambda implements Function1 {
    public final Function1 consumer;
    public final List<String> ids;
    public final List<String> names;
    public final TreeSet<Channel> results;

    public ChannelCollector(List list, List list2, TreeSet treeSet, Function1 function1) {
        super(1);
        this.ids = list;
        this.names = list2;
        this.results = treeSet;
        this.consumer = function1;
    }

    @Override
    public Object invoke(Object obj) {
        Channel channel = (Channel) obj;
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        } else if (!TaskScheduler2.INSTANCE.getDbTasks().isHidden(channel.getId()) && (this.ids.size() <= 1 || CollectionsKt.contains(this.ids, channel.tag))) {
            if (SearchMatcher.matchesAnyName(SearchMatcher.INSTANCE, this.names, channel.getName())) {
                if (this.results.add(channel)) {
                    this.consumer.invoke(channel);
                }
            } else if (SearchMatcher.matchesAnyName(SearchMatcher.INSTANCE, this.names, ChannelStore.getCurrentProgram(TaskScheduler2.INSTANCE.getCache(), channel, false, 2).getDisplayTitle()) && this.results.add(channel)) {
                this.consumer.invoke(channel);
            }
        }
        return Unit.INSTANCE;
    }
}
