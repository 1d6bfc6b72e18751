package app.playback.view;

import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;

import app.browse.model.Channel;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;

/**
 * Posted by PlayerLayerPiPView.switchChannel with a resolved address: opens the overlay (a new
 * surface, laid out by updateLayout) when it is closed, and plays the stream in it. The overlay
 * stays muted unless the sound was swapped to it.
 */
public final class PipStartTask implements Runnable {
    public final WeakReference viewRef;
    public final PlayerLayerPiPView view;
    public final Channel channel;
    public final String url;

    public PipStartTask(WeakReference viewRef, PlayerLayerPiPView view, Channel channel, String url) {
        this.viewRef = viewRef;
        this.view = view;
        this.channel = channel;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null || !androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            PlayerLayerPiPView pip = this.view;
            pip.setChannel(this.channel);
            VideoPlayer player = pip.getPlayer();
            // close() removed the previous surface, so an opening overlay gets a new one.
            if (pip.getVisibility() != View.VISIBLE) {
                SurfaceView surface = new SurfaceView(pip.getContext());
                surface.setZOrderMediaOverlay(true);
                pip.setVideoSurface(surface);
                pip.addView(surface);
                pip.updateLayout();
                pip.setVisibility(View.VISIBLE);
                player.initialize();
            }
            player.surface = pip.getVideoSurface();
            player.muted = !pip.getSoundSwapped();
            player.play(this.url);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
