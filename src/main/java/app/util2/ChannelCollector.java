package app.util2;

import app.browse.model.Channel;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;

import app.util.h_2;
import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;
import f.j_2;

import java.util.List;
import java.util.TreeSet;

/**
 * Passes each matching channel to the consumer once. The results set drops duplicates by its
 * ordering, so a channel already present is not passed on again.
 */
public final class ChannelCollector extends g_2 implements b_2 {
    public final b_2 consumer;
    public final List<String> ids;
    public final List<String> names;
    public final TreeSet<Channel> results;

    public ChannelCollector(List list, List list2, TreeSet treeSet, b_2 function1) {
        super(1);
        this.ids = list;
        this.names = list2;
        this.results = treeSet;
        this.consumer = function1;
    }

    @Override
    public Object a(Object obj) {
        Channel channel = (Channel) obj;
        if (channel == null) {
            f_2.a("channel");
            throw null;
        } else if (!TaskScheduler2.INSTANCE.getDbTasks().isExcluded(channel.getId()) && (this.ids.size() <= 1 || h_2.a(this.ids, channel.tag))) {
            // The channel's own name is tried first. The cached display name is checked only if
            // that fails.
            if (SearchMatcher.matchesAnyName(SearchMatcher.INSTANCE, this.names, channel.getName())) {
                if (this.results.add(channel)) {
                    this.consumer.a(channel);
                }
            } else if (SearchMatcher.matchesAnyName(SearchMatcher.INSTANCE, this.names, ChannelStore.getChannel$default(TaskScheduler2.INSTANCE.getCache(), channel, false, 2).getDisplayName()) && this.results.add(channel)) {
                this.consumer.a(channel);
            }
        }
        return j_2.a;
    }
}
