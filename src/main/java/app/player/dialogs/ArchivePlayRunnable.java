/*
 * Main-looper runnable posted by ShowActionHandler.playArchive. It closes the browse dialog, works
 * out which channel the show belongs to, records the channel name and show title through noOpPair
 * and starts PlayerActivity for the show. It uses the same weak-view guard and the same exception
 * catch as the other dialog runnables.
 */
package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ArchivePlayRunnable implements Runnable {
    public final WeakReference viewRef;
    public final ShowActionHandler handler;
    public final MediaItem show;

    public ArchivePlayRunnable(WeakReference weakReference, ShowActionHandler showActionHandler, MediaItem mediaItem) {
        this.viewRef = weakReference;
        this.handler = showActionHandler;
        this.show = mediaItem;
    }

    @Override
    public final void run() {
        try {
            WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                Object obj = weakReference.get();
                if (obj == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(obj, "viewRef.get() ?: return@Runnable");
                View view = (View) obj;
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // The dialog is dismissed before the channel lookup, so it closes even when no channel
            // is found and nothing plays.
            this.handler.browseWidget.getDialog().dismiss();
            Channel current = this.handler.browseWidget.channel;
            // Prefers the channel the browse widget already holds. Otherwise it looks up the
            // show's channelCode in TaskScheduler2's cache, and a null result skips playback.
            Channel channel = current != null ? current : ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), this.show.channelCode, null, 2);
            if (channel != null) {
                app.util.TextUtils2.noOpPair("archive_channel", channel.getName());
                app.util.TextUtils2.noOpPair("archive_show", this.show.getDisplayTitle());
                // Receives the widget's activity and filter along with the show and channel; this
                // call passes 1 where LivePlayRunnable passes 0.
                PlayerActivity.startPlaybackDefault(this.handler.browseWidget.state.activity, 1, this.show, channel, this.handler.browseWidget.filter, 0, 16);
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
