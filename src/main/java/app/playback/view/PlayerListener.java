package app.playback.view;

import android.content.Context;
import android.view.SurfaceView;

import c.e.b.a.T;
import c.e.b.a.i.J;
import app.player.exo.ExoPlayerFactory;
import app.player.exo.MediaSourceFactory;
import kotlin.text.StringsKt;

import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

/**
 * Registered by PlayerSetup for one preview request. The view keeps only a weak reference to it.
 */
public final class PlayerListener extends ExoPlayerFactory.PlayerEventListener
{
    public final PlayerSetup setup;

    @Override
    public void handlePlayerError(Exception exc, Throwable cause)
    {
        // Errors of any other type are ignored.
        if (exc instanceof J) {
            String message = exc.getMessage();
            // the stream is an M3U playlist: load it again as source type 1
            if (message != null && StringsKt.contains(message, "EXTM3U", false)) {
                T stoppedPlayer = ShowDescriptionView.getVideoPlayer(setup.view);
                if (stoppedPlayer != null) {
                    stoppedPlayer.b(false);
                }
                T player = ShowDescriptionView.getVideoPlayer(setup.view);
                if (player != null) {
                    Context context = setup.view.getContext();
                    // Same url and channel as the first attempt. Only the source type changes,
                    // from 0 to 1.
                    c.e.b.a.i.w mediaSource = MediaSourceFactory.buildMediaSource(context, setup.url, 1, setup.mediaInfo);
                    player.a(new c.e.b.a.i.o(mediaSource, 30000000L));
                }
                T restartedPlayer = ShowDescriptionView.getVideoPlayer(setup.view);
                if (restartedPlayer != null) {
                    restartedPlayer.a(true);
                }
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        // The preview stays transparent, as PlayerSetup leaves it, until state 3 is reported.
        if (playbackState == 3) {
            SurfaceView videoPreview = setup.view.getVideo_preview();
            if (videoPreview != null) {
                videoPreview.setAlpha(1.0F);
            }
        }
    }

    public PlayerListener(PlayerSetup setup) {
        super();
        this.setup = setup;
    }
}
