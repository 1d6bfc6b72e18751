package app.channels;

import app.browse.model.Channel;
import kotlin.text.StringsKt;

import java.util.List;

public final class YoutubeFlagTask implements Runnable {
    @Override
    public void run() {
        String str;
        List<Channel> filterChannelsDefault = (List<Channel>) ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false, true, 2);
        for (Channel channel : filterChannelsDefault) {
            str = channel.epgUrl;
            // Only values that contain a scheme separator are checked.
            if (str != null && StringsKt.contains((CharSequence) str, (CharSequence) "://", false)) {
                String afterScheme = StringsKt.substringAfter(str, "://", str);

                String host = StringsKt.substringBefore(afterScheme, "/", afterScheme);

                if (StringsKt.contains((CharSequence) host, (CharSequence) "youtu.be", false) || StringsKt.contains((CharSequence) host, (CharSequence) "youtube.com", false)) {
                    // The rank is set to 1 here and never reset by this task.
                    channel.rank = 1;
                }
            }
        }
    }
}
