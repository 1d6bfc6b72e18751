/*
 * Main-looper runnable posted by ShowActionHandler.playLive. It closes the browse dialog, finds
 * the show's channel, records the channel name under "live_channel" and starts PlayerActivity. It
 * follows the same flow as ArchivePlayRunnable but records no show title.
 */
package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class LivePlayRunnable implements Runnable {
    public final WeakReference viewRef;
    public final ShowActionHandler handler;
    public final MediaItem show;

    public LivePlayRunnable(WeakReference weakReference, ShowActionHandler showActionHandler, MediaItem mediaItem) {
        this.viewRef = weakReference;
        this.handler = showActionHandler;
        this.show = mediaItem;
    }

    @Override
    public final void run() {
        // A non-null reference to a collected or detached view cancels the run. The null reference
        // ShowActionHandler passes lets it always proceed. Exceptions go to noOpThrowable.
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
            this.handler.browseWidget.getDialog().dismiss();
            String str = "live_channel";
            Channel current = this.handler.browseWidget.channel;
            // Uses the browse widget's own channel first, then falls back to the cache lookup by
            // the show's channelCode.
            Channel channel = current != null ? current : ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), this.show.channelCode, null, 2);
            // With no channel found, the dialog is already closed and playback is skipped.
            if (channel != null) {
                app.util.TextUtils2.noOpPair(str, channel.getName());
                PlayerActivity.startPlaybackDefault(this.handler.browseWidget.state.activity, 0, this.show, channel, this.handler.browseWidget.filter, 0, 16);
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
