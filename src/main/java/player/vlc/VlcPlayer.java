/*
 * Drives playback through LibVLC for the BasePlayer framework. Each loadStream builds a fresh
 * MediaPlayer, attaches the video and subtitle surfaces, and hands it to a PlayMediaAction that
 * retires the old player and starts the new one. Player work runs either inline or as a
 * TaskScheduler2 task, chosen once by the CodecVlcSync setting in runOnPlayerThread. LibVLC events
 * come back through onEvent and onNewVideoLayout and update the status, buffering, pause and seek
 * fields that the getters read. The static access methods let the action classes in this package
 * reach the player, engine, state and URL resolution.
 */
package player.vlc;

import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.player.input.PlaybackState;
import app.playback.BasePlayer;
import app.playback.ProviderBase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import studio.daldefen.ottnavigatou.integration.Providers;

public final class VlcPlayer extends BasePlayer implements MediaPlayer.EventListener, IVLCVout.Callback,
        IVLCVout.OnNewVideoLayoutListener {

    /**
     * Read once at construction: true runs player work on the calling thread, false defers it to
     * the scheduler.
     */
    public final boolean vlcSyncEnabled;
    /**
     * Null from the start of a loadStream until its PlayMediaAction runs, and after resume().
     * Methods copy it to a local before use because tasks change it.
     */
    public volatile MediaPlayer mediaPlayer;
    /**
     * The player handed to a queued PlayMediaAction that has not finished yet, or null.
     */
    private volatile MediaPlayer pendingPlayer;
    /**
     * Set by onEvent: 1 while buffering is below 100 percent, 2 when fully buffered or playing, 3
     * at end of stream.
     */
    public int status;
    /**
     * Last buffering percentage from LibVLC, truncated to int; getStatus returns it.
     */
    public int bufferingPercent;
    public boolean paused;
    /**
     * Both start true for every loadStream and are then updated by LibVLC's capability events.
     */
    public boolean seekable;
    public boolean pausable;
    public final LibVLC libVlc;
    public final SurfaceView subtitlesView;

    public VlcPlayer(SurfaceView surfaceView,
                     FrameLayout surfaceLayout,
                     PlaybackState state,
                     SurfaceView subtitlesView) {
        super(state, surfaceLayout, surfaceView);
        this.subtitlesView = subtitlesView;
        // The quality setting only takes effect if no shared engine exists yet.
        this.libVlc = LibVlcHolder.createLibVlc(AppSettings.VlcQuality.getInt());
        this.vlcSyncEnabled = AppSettings.CodecVlcSync.isEnabled();
    }

    public static final String accessResolveUrl(VlcPlayer player, PlaybackState state) {
        return player.resolveUrl(state);
    }

    public static final LibVLC accessLibVlc(VlcPlayer player) {
        return player.libVlc;
    }

    public static final void accessSetMediaPlayer(VlcPlayer player, MediaPlayer mediaPlayer) {
        player.mediaPlayer = mediaPlayer;
    }

    public static final MediaPlayer accessMediaPlayer(VlcPlayer player) {
        return player.mediaPlayer;
    }

    public static final PlaybackState accessState(VlcPlayer player) {
        return player.state;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isPlaying() {
        return surfaceView.isInTouchMode();
    }

    @Override
    public boolean isReady() {
        return mediaPlayer != null;
    }

    @Override
    public void start() {
        // Creates a bare player only when none exists; it gets no media, listener or views here.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(libVlc);
        }
    }

    @Override
    public void applyVolume() {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            // Uses the stored volume under key "121", or 100 when unset; with no player nothing
            // changes.
            mp.setVolume(TaskScheduler2.INSTANCE.getMainTasks().getInt("121", 100));
        }
    }

    @Override
    public void play() {
        super.play();
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            mp.play();
        }
    }

    @Override
    public void destroy() {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) mp.stop();
    }

    @Override
    public void toggleMute() {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            // Toggles between 0 and 100, so a lowered volume comes back as 100 on unmute.
            if (mp.getVolume() == 0) {
                mp.setVolume(100);
            } else {
                mp.setVolume(0);
            }
        }
    }

    @Override
    public void pause(boolean pause) {
        // pauseTime is stamped on every pause request, even when the stream cannot pause.
        if (pause) pauseTime = System.currentTimeMillis();
        if (pause) {
            // A stream reported as not pausable ignores pause and leaves paused unchanged.
            if (pausable) {
                MediaPlayer mp = mediaPlayer;
                if (mp != null) mp.pause();
                paused = true;
            }
        } else {
            // Unpausing always calls play and clears paused, whatever pausable says.
            MediaPlayer mp = mediaPlayer;
            if (mp != null) mp.play();
            paused = false;
        }
    }

    @Override
    public void release() {
        // Only stops the player, inline or deferred; the player and the engine stay allocated.
        runOnPlayerThread(new StopPlayerAction(this));
    }

    @Override
    public void resume() {
        // Tears down the current player in order. Detaching views and the callback first stops
        // further surface callbacks, and clearing the field makes other methods see no player. The
        // player is then stopped and freed through ReleasePlayerAction.
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            IVLCVout vlcVout = mp.getVLCVout();
            vlcVout.detachViews();
            vlcVout.removeCallback(this);
            mediaPlayer = null;
            mp.stop();
            runOnPlayerThread(new ReleasePlayerAction(mp));
        }
    }

    @Override
    public void selectSubtitleTrack(int index) {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) mp.setSpuTrack(index);
    }

    @Override
    public void selectAudioTrack(int index) {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) mp.setAudioTrack(index);
    }

    @Override
    public void setSpeed(double speed) {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) mp.setRate((float) speed);
    }

    @Override
    public void setAudioDelay(long delayMs) {
        MediaPlayer mp = mediaPlayer;
        // LibVLC delays are in microseconds; callers pass milliseconds, so 250 becomes 250000.
        if (mp != null) mp.setAudioDelay(delayMs * 1000L);
    }

    @Override
    public List<BasePlayer.Track> getSubtitleTracks() {
        ArrayList<BasePlayer.Track> result = new ArrayList<>();
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            // A null track array yields an empty list.
            MediaPlayer.TrackDescription[] spuTracks = mp.getSpuTracks();
            if (spuTracks != null) {
                for (MediaPlayer.TrackDescription trackDesc : spuTracks) {
                    result.add(new BasePlayer.Track(trackDesc.id, trackDesc.name));
                }
            }
        }
        return result;
    }


    @Override
    public List<BasePlayer.Track> getAudioTracks() {
        ArrayList<BasePlayer.Track> result = new ArrayList<>();
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            MediaPlayer.TrackDescription[] audioTracks = mp.getAudioTracks();
            if (audioTracks != null) {
                for (MediaPlayer.TrackDescription trackDesc : audioTracks) {
                    result.add(new BasePlayer.Track(trackDesc.id, trackDesc.name));
                }
            }
        }
        return result;
    }

    @Override
    public int getAudioTrack() {
        return status;
    }

    @Override
    public boolean supportsAudioDelay() {
        return true;
    }

    @Override
    public long getAudioDelay() {
        MediaPlayer mp = mediaPlayer;
        // Converts back to milliseconds; returns 0 when there is no player.
        return (mp != null ? mp.getAudioDelay() : 0L) / 1000L;
    }

    @Override
    public int getStatus() {
        return bufferingPercent;
    }

    @Override
    public double getSpeed() {
        MediaPlayer mp = mediaPlayer;
        Media.VideoTrack vt = mp != null ? mp.getCurrentVideoTrack() : null;
        // Frame rate of the current video track, e.g. 30000/1001 gives about 29.97. Returns -1
        // without a player, without a track, or unless both numerator and denominator are
        // positive.
        if (vt != null && vt.frameRateDen > 0 && vt.frameRateNum > 0) {
            return (double) vt.frameRateNum / (double) vt.frameRateDen;
        }
        return -1.;
    }

    @Override
    public double getPosition() {
        MediaPlayer mp = mediaPlayer;
        // Playback rate, 1.0 when no player exists.
        return mp != null ? mp.getRate() : 1.;
    }

    @Override
    public void load(PlaybackState state) {
        String ua;
        // Only sets the user agent on the shared engine, so it applies to every player built from
        // it. No provider or a null agent leaves it unchanged.
        ProviderBase provider = Providers.INSTANCE.getInstanceForChannel(state.channel, true);
        String userAgent = provider != null ? provider.getUserAgent(state.channel) : null;
        if (userAgent != null) {
            String userAgent2 = userAgent;
            // Splits the agent for setUserAgent(name, http): 'App/1.0 (Linux)' gives 'App/1.0' and
            // '(Linux)'. Without a space, 'App/1.0' contains a slash and goes to the second
            // argument with an empty first, while 'App' goes to the first with an empty second.
            if (kotlin.text.StringsKt.contains(userAgent2, ' ', false)) {
                List parts = kotlin.text.StringsKt.split(userAgent2, new char[]{' '}, false, 2);
                ua = (String) parts.get(0);
                userAgent = (String) parts.get(1);
            } else {
                ua = kotlin.text.StringsKt.contains(userAgent2, '/', false) ? "" : userAgent;
                userAgent = !kotlin.text.StringsKt.contains(userAgent2, '/', false) ? "" : userAgent;
            }
            libVlc.setUserAgent(ua, userAgent);
        }
    }

    @Override
    public long getTime() {
        MediaPlayer mp = mediaPlayer;
        return mp != null ? mp.getTime() : 0L;
    }

    @Override
    public void seekTo(long elapsed) {
        // A seek that LibVLC or canSeek() rejects stores the target in state.elapsed, stops the
        // player and lets PostSeekAction reload a URL resolved for that state.
        if (!seekable || !canSeek()) {
            state.elapsed = elapsed;
            MediaPlayer mp = mediaPlayer;
            if (mp != null) mp.stop();

            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new PostSeekAction(this), 1);
        } else {
            MediaPlayer mp = mediaPlayer;
            // Otherwise the seek is relative to the stored offset: a target of 120000 with
            // state.elapsed 30000 sets the time to 90000.
            if (mp != null) mp.setTime(elapsed - state.elapsed);
        }
    }

    public final void runOnPlayerThread(kotlin.jvm.functions.Function0<Unit> callback) {
        // With sync on, the callback finishes before this returns. Otherwise it is scheduled and
        // runs later, so callers cannot assume it has completed.
        if (vlcSyncEnabled) {
            callback.invoke();
            return;
        }
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new InvokeCallbackAction(callback), 1);
    }

    @Override
    public boolean loadStream(String streamUrl) {
        // The player to retire is the current one or, if an earlier load's action has not run yet,
        // that load's pending player.
        MediaPlayer pending = pendingPlayer;
        MediaPlayer old = mediaPlayer;
        if (old == null) old = pending;
        // Cleared now so other methods see no player until PlayMediaAction installs the new one.
        mediaPlayer = null;
        MediaPlayer mp = new MediaPlayer(libVlc);

        try {
            mp.setEventListener(this);
            IVLCVout vlcVout = mp.getVLCVout();
            // Surfaces are set up only when the new player's output has no views attached; any
            // exception here is swallowed and loading continues.
            if (!vlcVout.areViewsAttached()) {
                vlcVout.setVideoView(surfaceView);
                subtitlesView.setZOrderMediaOverlay(true);
                subtitlesView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                vlcVout.setSubtitlesView(subtitlesView);
                // Window size is the base's screen dimensions rounded, with the long side as
                // width.
                vlcVout.setWindowSize((int) Math.round(screenLong), (int) Math.round(screenShort));
                vlcVout.addCallback(this);
                vlcVout.attachViews(this);
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }

        // Assumed true until LibVLC reports otherwise through PausableChanged or SeekableChanged.
        seekable = true;
        pausable = true;
        pendingPlayer = mp;
        PlayMediaAction action = new PlayMediaAction(this, old, mp, streamUrl);
        runOnPlayerThread(() -> {
            action.invoke();
            // Only clears pendingPlayer if no later load has replaced it in the meantime.
            if (pendingPlayer == mp) pendingPlayer = null;
            return Unit.INSTANCE;
        });
        // Always reports success; failures show up later as events.
        return true;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // A 0x0 layout is ignored so the last known size stays in effect.
        if (width == height && width == 0) return;
        videoWidth = width;
        videoHeight = height;
        // The visible size becomes the aspect ratio, e.g. a 1920x1080 visible area gives
        // 1920/1080.
        aspectNum = visibleWidth;
        aspectDen = visibleHeight;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        applyLayout();
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        MediaPlayer.Event e = (MediaPlayer.Event) event;
        switch (event.type) {
            // End of stream marks status 3 and reports 'ended' through the activity's handleError.
            case MediaPlayer.Event.EndReached:
                status = 3;
                state.activity.handleError("ended", true);
                break;

            case MediaPlayer.Event.Buffering:
                // status is set to 1 and then refined: 57.8 percent truncates to 57 and stays 1,
                // while 100 gives 2.
                status = 1;
                bufferingPercent = (int) e.getBuffering();
                status = bufferingPercent < 100 ? 1 : 2;
                break;

            case MediaPlayer.Event.Vout:
                applyMeta();
                break;

            case MediaPlayer.Event.EncounteredError:
                // An error only stops the current player; nothing is reported.
                MediaPlayer mp = mediaPlayer;
                if (mp != null) mp.stop();
                break;

            case MediaPlayer.Event.Paused:
                paused = true;
                break;

            case MediaPlayer.Event.Playing:
                status = 2;
                paused = false;
                break;

            case MediaPlayer.Event.PausableChanged:
                pausable = e.getPausable();
                break;

            case MediaPlayer.Event.SeekableChanged:
                seekable = e.getSeekable();
                break;

            case MediaPlayer.Event.ESAdded:
                e.getEsChangedType();
                break;

            case MediaPlayer.Event.ESDeleted:
                e.getEsChangedType();
                break;

            default:
                break;
        }
    }
}
