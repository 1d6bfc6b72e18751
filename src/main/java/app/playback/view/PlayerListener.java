/*
 * Listens to the preview player that PlayerSetup starts: it reloads an M3U playlist stream with
 * source type 1 and reveals the preview surface once playback is ready. The player is read from
 * the view before each step, since the view is where it is kept.
 */
package app.playback.view;

import android.content.Context;
import android.view.SurfaceView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import app.player.exo.ExoPlayerFactory;
import app.player.exo.MediaSourceFactory;
import kotlin.text.StringsKt;

import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

public final class PlayerListener extends ExoPlayerFactory.PlayerEventListener
{
    public final PlayerSetup setup;

    @Override
    public void handlePlayerError(Exception exc, Throwable cause)
    {
        if (exc instanceof UnrecognizedInputFormatException) {
            String message = exc.getMessage();
            // the stream is an M3U playlist: load it again as source type 1
            if (message != null && StringsKt.contains(message, "EXTM3U", false)) {
                SimpleExoPlayer stoppedPlayer = ShowDescriptionView.getVideoPlayer(setup.view);
                if (stoppedPlayer != null) {
                    stoppedPlayer.stop(false);
                }
                SimpleExoPlayer player = ShowDescriptionView.getVideoPlayer(setup.view);
                if (player != null) {
                    Context context = setup.view.getContext();
                    // Rebuilt from the setup's url and media info and clipped as in PlayerSetup;
                    // only the source type changes to 1.
                    MediaSource mediaSource = MediaSourceFactory.buildMediaSource(context, setup.url, 1, setup.mediaInfo);
                    player.prepare(new ClippingMediaSource(mediaSource, 30000000L));
                }
                SimpleExoPlayer restartedPlayer = ShowDescriptionView.getVideoPlayer(setup.view);
                if (restartedPlayer != null) {
                    restartedPlayer.setPlayWhenReady(true);
                }
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        // State 3 is ExoPlayer's STATE_READY; the surface, set to alpha 0 by PlayerSetup, stays
        // transparent while the stream loads and becomes visible only now.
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
