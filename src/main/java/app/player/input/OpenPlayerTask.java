/*
 * Launches PlayerActivity from a posted Runnable. The extras written here are the ones
 * PlaybackState.loadFromIntent reads back when the player starts.
 */
package app.player.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.PlayerActivity;

/**
 * Opens PlayerActivity with mode, channel id, show and breadcrumbs as extras. It is skipped when a
 * given view is gone or fails ViewCompat.isAttachedToWindow.
 */
public final class OpenPlayerTask implements Runnable {
    public final WeakReference viewRef;
    public final Activity activity;
    public final int mode;
    public final Channel channel;
    public final MediaItem show;
    public final Breadcrumbs bread;

    public OpenPlayerTask(WeakReference viewRef, Activity activity, int mode, Channel channel, MediaItem show, Breadcrumbs bread) {
        this.viewRef = viewRef;
        this.activity = activity;
        this.mode = mode;
        this.channel = channel;
        this.show = show;
        this.bread = bread;
    }

    @Override
    public final void run() {
        try {
            // PlaybackState.startPlayback posts this with a null reference, so on that path the
            // view gate never applies.
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }

            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("mode", mode);
            // Only the channel id travels in the intent. loadFromIntent resolves it again through
            // ChannelStore.findChannel and returns false if no channel matches.
            intent.putExtra("channel", channel.getId());
            // show and bread travel as Serializable extras and are read back with
            // getSerializableExtra; either may be null.
            intent.putExtra("show", show);
            intent.putExtra("bread", bread);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception while building or starting the intent goes to noOpThrowable and is not
            // rethrown.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
