/*
 * Click handler for a programme in the guide that decides by the current time. A programme airing
 * now opens its channel live in the guide's current category. One that has not started goes to
 * onOpenFuture, and one that has ended does nothing.
 */
package app.provider.edit;

import android.view.View;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TimedChannelClickListener implements View.OnClickListener {
    public final TvGuideView.ChannelEpgAdapter listener;
    public final MediaItem item;

    public TimedChannelClickListener(TvGuideView.ChannelEpgAdapter channelEpgAdapter, MediaItem mediaItem) {
        this.listener = channelEpgAdapter;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long startMillis = this.item.getStartMillis();
        long endMillis = this.item.getEndMillis();
        // Live means start <= now <= end, both bounds inclusive; with start 1000 and end 2000, now
        // 1500 goes live while now 2500 falls into this branch.
        if (startMillis > currentTimeMillis || endMillis < currentTimeMillis) {
            long startMillis2 = this.item.getStartMillis();
            // Here start >= now marks a future programme, for example start 3000 with now 1500; an
            // ended one has start < now and returns without action.
            if (0 <= currentTimeMillis && startMillis2 >= currentTimeMillis) {
                this.listener.onOpenFuture.invoke(this.item);
                return;
            }
            return;
        }
        Function2<Channel, Tag, Unit> function2 = this.listener.onOpenLive;
        // The channel is looked up by the item's channelCode; if none is found the click does
        // nothing.
        Channel findChannel = ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), this.item.channelCode, null, 2);
        if (findChannel != null) {
            Tag tag = this.listener.tvGuide.currentCategory;
            // currentCategory must be set by now, otherwise an
            // UninitializedPropertyAccessException is thrown and nothing opens.
            if (tag != null) {
                function2.invoke(findChannel, tag);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("currentCategory");
                throw null;
            }
        }
    }
}
