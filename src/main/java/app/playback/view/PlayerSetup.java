/*
 * Starts a video preview inside a ShowDescriptionView for one url, as a Runnable whose token must
 * still match the view's request counter. It creates the view's shared ExoPlayer on first use,
 * replaces the previous request's PlayerListener with a new one, hides the preview surface, resets
 * the player and prepares a clipped media source before starting playback. PlayerListener later
 * makes the surface visible and handles M3U streams. Any exception goes to
 * TextUtils2.noOpThrowable and is not rethrown.
 */
package app.playback.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.lang.ref.WeakReference;

import app.browse.model.Channel;
import app.player.exo.ExoPlayerFactory;
import app.player.exo.MediaSourceFactory;
import app.config.AppSettings;
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

public final class PlayerSetup implements Runnable
{
    public final ShowDescriptionView view;
    /**
     * Request number this run belongs to; compared with the view's counter before anything
     * changes.
     */
    public final int token;
    public final String url;
    public final Channel mediaInfo;
    public final WeakReference viewRef;

    @Override
    public final void run()
    {
        try
        {
            // With a non-null viewRef the run is dropped if the view was collected or is not
            // attached to a window.
            if (viewRef != null) {
                Object attachedView = viewRef.get();
                if (attachedView == null) return;

                if (!androidx.core.view.ViewCompat.isAttachedToWindow((View) attachedView)) return;
            }
            
            if (token == ShowDescriptionView.getRequestCounter(view).get()) {
                SimpleExoPlayer player = ShowDescriptionView.getVideoPlayer(view);
                ExoPlayerFactory.PlayerEventListener oldListener = null;
                // The player lives on the view and is reused across requests, so scaling, volume
                // and surface are set only when it is first created.
                if (player == null) {
                    ShowDescriptionView.setVideoPlayer(view, ExoPlayerFactory.buildPlayer(view.getContext()).player);
                    SimpleExoPlayer createdPlayer = ShowDescriptionView.getVideoPlayer(view);
                    if (createdPlayer != null) {
                        createdPlayer.setVideoScalingMode(2);
                    }

                    // Muted when the view's playing flag is set or the preview sound setting is
                    // off; a reused player keeps whatever volume it had.
                    if (ShowDescriptionView.isPlayingFlag(view) || !AppSettings.ShowVideoPreviewSound.isEnabled()) {
                        SimpleExoPlayer mutedPlayer = ShowDescriptionView.getVideoPlayer(view);
                        if (mutedPlayer != null) {
                            mutedPlayer.setVolume(0.0F);
                        }
                    }
                    SimpleExoPlayer surfacePlayer = ShowDescriptionView.getVideoPlayer(view);
                    if (surfacePlayer != null) {
                        SurfaceView videoPreview = view.getVideo_preview();
                        surfacePlayer.setVideoSurfaceHolder(videoPreview == null ? null : videoPreview.getHolder());
                    }
                }

                WeakReference listenerRef = ShowDescriptionView.getListenerRef(view);
                if (listenerRef != null) {
                    // The listener is held weakly; if it has been collected, nothing is removed.
                    oldListener = (ExoPlayerFactory.PlayerEventListener) listenerRef.get();
                }
                // unregister the listener of the previous request
                if (oldListener != null) {
                    SimpleExoPlayer currentPlayer = ShowDescriptionView.getVideoPlayer(view);
                    if (currentPlayer != null) {
                        currentPlayer.removeListener(oldListener);
                    }
                }

                PlayerListener playerListener = new PlayerListener(this);
                SimpleExoPlayer listeningPlayer = ShowDescriptionView.getVideoPlayer(view);
                if (listeningPlayer != null) {
                    listeningPlayer.addListener(playerListener);
                }

                // Stored so the next run can remove this listener before adding its own, leaving
                // one listener per request.
                ShowDescriptionView.setListenerRef(view, new WeakReference(playerListener));
                SurfaceView videoPreview = view.getVideo_preview();
                if (videoPreview != null) {
                    // Hidden until PlayerListener sees the ready state.
                    videoPreview.setAlpha(0.0F);
                }

                SimpleExoPlayer playerToReset = ShowDescriptionView.getVideoPlayer(view);
                if (playerToReset != null) {
                    // stop(true) resets the player, dropping the previous request's media and
                    // position before the new source is prepared.
                    playerToReset.stop(true);
                }

                SimpleExoPlayer playerToPrepare = ShowDescriptionView.getVideoPlayer(view);
                if (playerToPrepare != null) {
                    Context context = view.getContext();
                    MediaSource mediaSource = MediaSourceFactory.buildMediaSource(context, url, 0, mediaInfo);
                    // ClippingMediaSource limits playback to the first 30000000 microseconds of
                    // the stream.
                    playerToPrepare.prepare(new ClippingMediaSource(mediaSource, 30000000L));
                }

                SimpleExoPlayer playerToStart = ShowDescriptionView.getVideoPlayer(view);
                if (playerToStart != null) {
                    playerToStart.setPlayWhenReady(true);
                }
            }
        }
        catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
    
    public PlayerSetup(WeakReference weakReference, ShowDescriptionView showDescriptionView, int n, String url, Channel mediaInfo) {
        this.viewRef = weakReference;
        view = showDescriptionView;
        this.token = n;
        this.url = url;
        this.mediaInfo = mediaInfo;
    }
}
