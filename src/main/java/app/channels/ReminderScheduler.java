/*
 * For each channel from ChannelStore.filterChannels over the shared cache, loads programs from now
 * to three hours ahead into one collection that is reused for every channel, and stores a copy of
 * it as the channel's programs when it is not empty.
 */
package app.channels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.MediaItem;

public final class ReminderScheduler implements Runnable {

    @Override public void run() {
        Collection<MediaItem> rums = new ArrayList<>(100);
        long epgStartAt = System.currentTimeMillis();
        // 3600000 ms is one hour, so the window ends three hours after now.
        long epgEndAt = System.currentTimeMillis() + (long)(3600000.0D * (double)3);
        for (Channel channel : (List<Channel>) ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false, true, 2)) {
            TaskScheduler2.INSTANCE.getIoTasksAlt().loadPrograms(rums, channel, Long.valueOf(epgStartAt), Long.valueOf(epgEndAt), false);
            if (!rums.isEmpty()) {
                channel.programs = new ArrayList<>(rums);
            }
        }
    }

}
