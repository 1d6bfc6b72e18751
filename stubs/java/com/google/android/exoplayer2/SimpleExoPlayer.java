// Stand-in for ExoPlayer 2.10's SimpleExoPlayer (not served by any registry): a plain player that decodes
// and draws nothing. prepare() goes to buffering and opens the source's URI on a thread of its own; the
// player is then ready, or reports a source error (onPlayerError, then idle) when the URI cannot be opened.
// While ready and playing, the position advances with the clock at the playback speed; a source of known
// duration (a clipped one) ends there. It keeps play/pause, volume, position, seek, speed, seek and
// scaling settings; the track selection state is kept by its DefaultTrackSelector.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler;
    private final ArrayList<Renderer> renderers;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (isAdvancing() && durationMs != TIME_UNSET && getCurrentPosition() >= durationMs) {
                setPlaybackState(STATE_ENDED);
            } else {
                scheduleEndCheck();
            }
        }
    };

    private MediaSource mediaSource;
    private int generation;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long positionTakenAtMs;
    private long durationMs = TIME_UNSET;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private SeekParameters seekParameters;
    private SurfaceHolder surfaceHolder;
    private int videoScalingMode = 1;

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Looper looper) {
        handler = new Handler(looper);
        renderers = renderersFactory.buildRenderers(handler, drmSessionManager);
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.addIfAbsent(listener);
    }

    public int getRendererType(int index) {
        return renderers.get(index).getTrackType();
    }

    public void prepare(final MediaSource mediaSource) {
        // Unlike the library, which prepares on one internal playback thread, each call here
        // starts a new thread; raising generation makes a result from an earlier prepare, a stop
        // or a release drop out in onSourcePrepared.
        final int preparation = ++generation;
        this.mediaSource = mediaSource;
        durationMs = TIME_UNSET;
        positionMs = 0;
        positionTakenAtMs = SystemClock.elapsedRealtime();
        setPlaybackState(STATE_BUFFERING);
        new Thread("SimpleExoPlayer stand-in source") {
            @Override
            public void run() {
                ExoPlaybackException error = null;
                try {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                } catch (IOException e) {
                    error = ExoPlaybackException.createForSource(e);
                } catch (RuntimeException e) {
                    error = ExoPlaybackException.createForUnexpected(e);
                }
                final ExoPlaybackException result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSourcePrepared(preparation, result);
                    }
                });
            }
        }.start();
    }

    private void onSourcePrepared(int preparation, ExoPlaybackException error) {
        if (preparation != generation) {
            return;
        }
        if (error != null) {
            generation++;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            setPlaybackState(STATE_IDLE);
            return;
        }
        long durationUs = mediaSource.getDurationUs();
        durationMs = durationUs == TIME_UNSET ? TIME_UNSET : durationUs / 1000;
        setPlaybackState(STATE_READY);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        takePosition();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        scheduleEndCheck();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        // windowIndex is ignored, the target is clamped between 0 and a known duration, and a seek
        // from ended goes straight to ready; the library checks the index and passes through
        // buffering.
        long target = Math.max(0, positionMs);
        if (durationMs != TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        positionTakenAtMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED && (durationMs == TIME_UNSET || target < durationMs)) {
            setPlaybackState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isAdvancing()) {
            // The position comes from the clock rather than from rendered media: a position of
            // 10000 ms taken 2000 ms ago at speed 1.5 reads 13000 ms, capped at a known duration.
            position += (long) ((SystemClock.elapsedRealtime() - positionTakenAtMs) * playbackParameters.speed);
        }
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        takePosition();
        this.playbackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        scheduleEndCheck();
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    /** Nothing is decoded, so there is never a video format. */
    public Format getVideoFormat() {
        return null;
    }

    public void stop(boolean reset) {
        generation++;
        takePosition();
        if (reset) {
            mediaSource = null;
            positionMs = 0;
            durationMs = TIME_UNSET;
        }
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        generation++;
        handler.removeCallbacks(endCheck);
        listeners.clear();
        videoListeners.clear();
        mediaSource = null;
        surfaceHolder = null;
        playbackState = STATE_IDLE;
    }

    private boolean isAdvancing() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void takePosition() {
        positionMs = getCurrentPosition();
        positionTakenAtMs = SystemClock.elapsedRealtime();
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            takePosition();
            playbackState = state;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
        scheduleEndCheck();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isAdvancing() && durationMs != TIME_UNSET) {
            // The end comes from this timer, not from renderers finishing as in the library: a
            // duration of 60000 ms, a position of 30000 ms and speed 2 post the check 15000 ms
            // ahead.
            long remainingMs = (long) ((durationMs - getCurrentPosition()) / playbackParameters.speed);
            handler.postDelayed(endCheck, Math.max(0, remainingMs));
        }
    }
}
