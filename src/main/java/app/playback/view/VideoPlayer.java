/*
 * Wraps three playback back ends behind one set of calls: libVLC and ExoPlayer render into the
 * shared surface and hide the VideoView, while the native back end plays through the VideoView and
 * hides the surface. Callers pick one through the static factories, set surface and videoView,
 * call initialize, then play a url; the other calls act on whatever player exists and do nothing
 * while it is null. The muted flag, true from construction, decides whether play starts silent.
 */
package app.playback.view;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import app.player.exo.ExoPlayerFactory;
import app.player.exo.MediaSourceFactory;
import player.vlc.LibVlcHolder;

public abstract class VideoPlayer
{
    /**
     * Read by play in the VLC and Exo back ends and by PreparedListener; toggleMute never changes
     * it.
     */
    public boolean muted;
    public SurfaceView surface;
    public VideoView videoView;
    public final Context context;

    public abstract void initialize();

    public abstract void setVolume(float volume);

    public abstract void play(String streamUrl);

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void halt();

    public abstract void toggleMute();

    /**
     * Only ExoPlayer and NativePlayer return true; VlcPlayer keeps this false.
     */
    public boolean isLiveStream() {
        return false;
    }

    public VideoPlayer(Context context) {
        this.context = context;
        this.muted = true;
    }

    public static final VideoPlayer createExoPlayer(Context context) {
        return new ExoPlayer(context);
    }

    public static final VideoPlayer createVlcPlayer(Context context) {
        return new VlcPlayer(context);
    }

    public static final VideoPlayer createNativePlayer(Context context) {
        return new NativePlayer(context);
    }

    static final class VlcPlayer extends VideoPlayer
    {
        /**
         * Replaced on every initialize call, while mediaPlayer is created only when still null.
         */
        public LibVLC vlc;
        public MediaPlayer mediaPlayer;

        @Override
        public void initialize()
        {
            vlc = LibVlcHolder.createLibVlc(0);

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(vlc);
            }
        }

        @Override
        public void setVolume(float volume)
        {
            // Maps 0..1 to VLC's integer percent by truncation: 0.5 gives 50, 0.999 gives 99.
            if (mediaPlayer != null)
                mediaPlayer.setVolume((int)(100.0f * volume));
        }

        @Override
        public void play(String streamUrl)
        {
            VideoView videoView = this.videoView;
            if (videoView != null) {
                videoView.setVisibility(android.view.View.GONE);
            }
            
            IVLCVout mediaPlayerIVlcVout = null;
            if (mediaPlayer != null)
                mediaPlayerIVlcVout = mediaPlayer.getVLCVout();
            
            // Views are attached only when not already attached; stop detaches them, so the next
            // play attaches the surface again.
            if (mediaPlayerIVlcVout != null && !mediaPlayerIVlcVout.areViewsAttached()) {
                mediaPlayerIVlcVout.setVideoView(surface);
                mediaPlayerIVlcVout.attachViews(NoOpLayoutListener.INSTANCE);
            }
            
            // Stopping first lets the new media replace a running stream.
            if (mediaPlayer != null)
                mediaPlayer.stop();
            
            if (mediaPlayer != null) {
                Media media = new Media(vlc, Uri.parse(streamUrl));
                mediaPlayer.setMedia(media);
                media.release();
            }
            
            if (mediaPlayer != null)
                mediaPlayer.play();
            
            // Silences only when muted is set; otherwise the player keeps its current volume.
            if (muted && mediaPlayer != null)
                mediaPlayer.setVolume(0);
        }

        @Override
        public void stop()
        {
            if (mediaPlayer != null)
                mediaPlayer.stop();
            
            // Unlike halt, stop also detaches the views, so a later play rebinds the surface.
            if (mediaPlayer != null) {
                IVLCVout mediaPlayerIVlcVout = mediaPlayer.getVLCVout();
                if (mediaPlayerIVlcVout != null) {
                    mediaPlayerIVlcVout.detachViews();
                }
            }
        }

        @Override
        public void pause()
        {
            if (mediaPlayer != null)
                mediaPlayer.pause();
        }

        @Override
        public void resume()
        {
            if (mediaPlayer != null)
                mediaPlayer.play();
        }

        @Override
        public void halt()
        {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        }

        @Override
        public void toggleMute()
        {
            // Any volume other than 0 counts as audible, so a volume of 40 is muted and a muted
            // player comes back at 100.
            if (mediaPlayer != null && mediaPlayer.getVolume() == 0) {
                if (mediaPlayer != null)
                    mediaPlayer.setVolume(100);
            }
            else if (mediaPlayer != null)
                mediaPlayer.setVolume(0);
        }

        public VlcPlayer(Context context) {
            super(context);
        }
    }

    static final class ExoPlayer extends VideoPlayer
    {
        /**
         * Saved by play before preparing so FallbackPlayerListener can reload the same url as a
         * playlist.
         */
        public String url;
        public SimpleExoPlayer player;

        @Override
        public void initialize()
        {
            // Builds the player only once and attaches the M3U fallback listener; after stop
            // releases the player, another initialize is needed before play does more than hide
            // the VideoView and save the url.
            if (player == null) {
                player = ExoPlayerFactory.buildPlayer(context).player;
                if (player != null) {
                    FallbackPlayerListener fallbackPlayerListener = new FallbackPlayerListener(this);
                    player.addListener(fallbackPlayerListener);
                }
            }
        }

        @Override
        public void setVolume(float volume)
        {
            if (player != null)
                player.setVolume(volume);
        }

        @Override
        public void play(String streamUrl)
        {
            VideoView videoView = super.videoView;
            if (videoView != null) {
                videoView.setVisibility(android.view.View.GONE);
            }

            url = streamUrl;
            // Stops without reset; the source passed to prepare below replaces the old one.
            if (player != null)
                player.stop(false);
            
            if (player != null) {
                SurfaceView surfaceView = surface;
                // The surface is bound on each play, so a surface changed between calls is picked
                // up.
                player.setVideoSurfaceHolder(surfaceView != null ? surfaceView.getHolder() : null);
            }
            
            // Volume is zeroed before prepare when muted, so playback starts silent.
            if (muted && player != null)
                player.setVolume(0.0F);
            
            SimpleExoPlayer player2 = player;
            if (player2 != null) {
                com.google.android.exoplayer2.source.MediaSource source = MediaSourceFactory.buildMediaSource(context, streamUrl, 0, null);
                player2.prepare(source);
            }

            if (player != null)
                player.setPlayWhenReady(true);
        }

        @Override
        public void stop()
        {
            if (player != null)
                player.stop(false);

            // Released and cleared, unlike halt, which only stops and keeps the player for another
            // play.
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void pause()
        {
            if (player != null)
                player.setPlayWhenReady(false);
        }

        @Override
        public void resume()
        {
            if (player != null)
                player.setPlayWhenReady(true);
        }

        @Override
        public void halt()
        {
            if (player != null)
                player.stop(false);
        }

        @Override
        public boolean isLiveStream()
        {
            return true;
        }

        @Override
        public void toggleMute()
        {
            if (player != null) {
                // Any volume at or below 0 is restored to 1; any other volume mutes.
                if (player.getVolume() <= 0.0F)
                    player.setVolume(1.0f);
                else
                    player.setVolume(0.0F);
            }
        }

        public ExoPlayer(Context context) {
            super(context);
        }
    }

    static final class NativePlayer extends VideoPlayer
    {
        /**
         * Set only by PreparedListener once the VideoView reports the stream prepared; until then
         * volume calls have no player to act on.
         */
        public android.media.MediaPlayer mediaPlayer;
        /**
         * Tracks mute state apart from muted; toggleMute flips it even before a MediaPlayer
         * exists.
         */
        public boolean playerMuted;

        public static final void setMuted(NativePlayer nativePlayer, boolean playerMuted) {
            nativePlayer.playerMuted = playerMuted;
        }

        public static final void setPlayer(NativePlayer nativePlayer, android.media.MediaPlayer mediaPlayer) {
            nativePlayer.mediaPlayer = mediaPlayer;
        }

        /**
         * Nothing to set up; the VideoView creates its own player.
         */
        @Override
        public void initialize()
        {
        }

        @Override
        public void setVolume(float volume)
        {
            if (mediaPlayer != null)
                mediaPlayer.setVolume(volume, volume);
        }

        @Override
        public void play(String streamUrl)
        {
            // The surface used by the other back ends is hidden, since this one draws through the
            // VideoView.
            SurfaceView surfaceView = surface;
            if (surfaceView != null)
                surfaceView.setVisibility(android.view.View.GONE);
            
            VideoView videoView = NativePlayer.super.videoView;
            if (videoView != null)
                videoView.stopPlayback();
            
            VideoView videoView2 = NativePlayer.super.videoView;
            if (videoView2 != null)
                videoView2.setVideoURI(Uri.parse((String)streamUrl));
            
            // A new PreparedListener on each play captures the MediaPlayer the VideoView creates
            // for this stream.
            VideoView videoView3 = NativePlayer.super.videoView;
            if (videoView3 != null)
                videoView3.setOnPreparedListener(new PreparedListener(this));
            
            VideoView videoView4 = NativePlayer.super.videoView;
            if (videoView4 != null)
                videoView4.start();
        }

        @Override
        public void stop()
        {
            VideoView videoView = NativePlayer.super.videoView;
            if (videoView != null)
                videoView.stopPlayback();
        }

        @Override
        public void pause()
        {
            VideoView videoView = NativePlayer.super.videoView;
            if (videoView != null)
                videoView.pause();
        }

        @Override
        public void resume()
        {
            VideoView videoView = NativePlayer.super.videoView;
            if (videoView != null)
                videoView.start();
        }

        @Override
        public void halt()
        {
            VideoView videoView = NativePlayer.super.videoView;
            if (videoView != null)
                videoView.stopPlayback();
        }

        @Override
        public boolean isLiveStream()
        {
            return true;
        }

        @Override
        public void toggleMute()
        {
            // Driven by playerMuted rather than by the current volume; without a MediaPlayer only
            // the flag changes.
            if (playerMuted) {
                if (mediaPlayer != null)
                    mediaPlayer.setVolume(1.0f, 1.0f);
                playerMuted = false;
            }
            else {
                if (mediaPlayer != null)
                    mediaPlayer.setVolume(0.0f, 0.0f);
                playerMuted = true;
            }
        }

        public NativePlayer(Context context) {
            super(context);
        }
    }
}
