/*
 * Restarts playback for a ChannelBindTask's view, but only while the optional weakly held view
 * still exists and is attached. The player is resumed and given the surface and video views from
 * VideoScreenView. It is halted first when the holder's channelChanged flag is set, then plays the
 * source. Any exception goes to TextUtils2.noOpThrowable.
 */
package app.playback.view;

import android.view.View;

import java.lang.ref.WeakReference;

public final class PlaybackStarter implements Runnable {
    public final WeakReference viewRef;

    public final ChannelBindTask holder;

    public final String source;

    public PlaybackStarter(WeakReference viewRef, ChannelBindTask holder, String source) {
        this.viewRef = viewRef;
        this.holder = holder;
        this.source = source;
    }

    @Override
    public final void run() {
        try {
            // Skip when the bound view is gone or no longer attached to a window
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null || !androidx.core.view.ViewCompat.isAttachedToWindow(view))
                    return;
            }
            this.holder.view.getPlayer().resume();
            this.holder.view.getPlayer().surface = VideoScreenView.getSurfaceView(this.holder.view);
            this.holder.view.getPlayer().videoView = VideoScreenView.getVideoView(this.holder.view);
            if (this.holder.channelChanged)
                this.holder.view.getPlayer().halt();
            this.holder.view.getPlayer().play(source);
            // The callback runs only when every player call above returned without throwing.
            this.holder.callback.invoke();
        } catch (Exception exception) {
            app.util.TextUtils2.noOpThrowable(exception);
        }
    }
}
