/*
 * Drives an ExoPlayer instance behind the BasePlayer interface. start() builds the player and
 * track selector through ExoPlayerFactory and attaches PlayerEventListener, VideoSizeListener and
 * the surface holder; loadStream() then builds a MediaSource with MediaSourceFactory, prepares it
 * and starts playback. Pause, speed, volume, seek and audio-track calls all act on the shared
 * exoPlayer and trackSelector fields and quietly do nothing while those are null, so start() has
 * to come first, and release() puts the object back into that empty state. Where seeking isn't
 * possible, seekTo() stops playback and hands over to SeekRequest and SeekTask, which reopen the
 * stream on the main thread.
 */
package app.player.exo;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.playback.BasePlayer;
import app.player.input.PlaybackState;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

public final class ExoStreamPlayer extends BasePlayer {
    /**
     * Set together with exoPlayer in start() and cleared in release(); findTrackGroup and
     * selectAudioTrack read it, so while it is null no audio tracks are listed or selected.
     */
    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    /**
     * Null until start() and again after release(); every method here checks it and skips its work
     * when it is null.
     */
    public SimpleExoPlayer exoPlayer;

    public ExoStreamPlayer(PlaybackState state, FrameLayout surfaceLayout, SurfaceView surfaceView) {
        super(state, surfaceLayout, surfaceView);
    }

    /**
     * Static accessors that let the helper classes in this package (SeekRequest, ReopenRequest,
     * FileReopenTask, VideoSizeListener) reach the resolved URL, the playback state and the sample
     * aspect fields of a player.
     */
    public static final String resolveUrlOf(ExoStreamPlayer player, PlaybackState state) {
        return player.resolveUrl(state);
    }

    public static final PlaybackState stateOf(ExoStreamPlayer player) {
        return player.state;
    }

    public static final void setSarDenOf(ExoStreamPlayer player, int sarDen) {
        player.sarDen = sarDen;
    }

    public static final void setSarNumOf(ExoStreamPlayer player, int sarNum) {
        player.sarNum = sarNum;
    }

    @Override
    public void load(PlaybackState state) {
        // Nothing to do for this player.
    }

    @Override
    public void release() {
        // Stops and then releases the player, and nulls both fields, so a later start() builds a
        // fresh player; with no player it does nothing.
        SimpleExoPlayer player = exoPlayer;
        if (player != null) {
            this.trackSelector = null;
            if (player != null) {
                player.stop(false);
            }
            SimpleExoPlayer current = exoPlayer;
            if (current != null) {
                current.release();
            }
            this.exoPlayer = null;
        }
    }

    @Override
    public void destroy() {
        // Unlike release(), only stops playback and keeps the instance, so start() will not build
        // a new one afterwards.
        SimpleExoPlayer player = exoPlayer;
        if (player != null) {
            player.stop(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return this.surfaceView.isInTouchMode();
    }

    @Override
    public void play() {
        super.play();
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public boolean isPaused() {
        SimpleExoPlayer player = this.exoPlayer;
        // False when there is no player; true only once playWhenReady has been cleared, for
        // example by pause(true).
        return player != null && !player.getPlayWhenReady();
    }

    @Override
    public boolean isReady() {
        return exoPlayer != null;
    }

    @Override
    public double getSpeed() {
        // Returns the current video format's frame rate when it is known and above 1, e.g. 25.0
        // for a 25 fps stream; otherwise falls back to MediaSourceFactory.defaultSpeed.
        SimpleExoPlayer player = this.exoPlayer;
        Format format = player != null ? player.getVideoFormat() : null;
        if (format != null) {
            float rate = format.frameRate;
            if (rate > 1) {
                return (double) rate;
            }
        }
        return MediaSourceFactory.defaultSpeed;
    }

    @Override
    public boolean loadStream(String streamUrl) {
        PlaybackState state = this.state;
        // sourceType 0 lets MediaSourceFactory choose between HLS and a progressive source from
        // the URL, the channel's provider and the settings; the source is built before the old
        // stream is stopped.
        MediaSource mediaSource = MediaSourceFactory.buildMediaSource(state.activity, streamUrl, 0, state.channel);
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            player.stop(false);
        }
        player = this.exoPlayer;
        if (player != null) {
            player.prepare(mediaSource);
        }
        // The volume from setting "121" is applied only while ManualVolume is enabled; otherwise
        // the player keeps whatever volume it already had.
        if (AppSettings.ManualVolume.isEnabled()) {
            player = exoPlayer;
            if (player != null) {
                float volume = (float) TaskScheduler2.INSTANCE.getMainTasks().getInt("121", 100) / (float) 100;
                player.setVolume(volume);
            }
        }
        player = this.exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        // Returns true even when no player exists and nothing was prepared, so callers must have
        // run start() first.
        return true;
    }

    @Override
    public void setSpeed(double speed) {
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            // Keeps pitch at 1.0 and skip-silence off, so a speed of 1.5 plays faster at the same
            // pitch.
            PlaybackParameters playbackParams = new PlaybackParameters((float) speed, 1.0F, false);
            player.setPlaybackParameters(playbackParams);
        }
    }

    @Override
    public void start() {
        // Runs only while no player exists, so repeated calls add no second set of listeners; the
        // listeners are attached before any source is prepared so that state changes and errors
        // from the first stream reach them.
        if (exoPlayer == null) {
            ExoPlayerFactory.PlayerHolder holder = ExoPlayerFactory.buildPlayer(this.state.activity);
            exoPlayer = holder.player;
            trackSelector = holder.trackSelector;
            SimpleExoPlayer player = exoPlayer;
            if (player != null) {
                PlayerEventListener eventListener = new PlayerEventListener(this);
                player.addListener(eventListener);
            }

            player = exoPlayer;
            if (player != null) {
                VideoSizeListener sizeListener = new VideoSizeListener(this);
                player.addVideoListener(sizeListener);
            }

            player = exoPlayer;
            if (player != null) {
                // The holder comes from BasePlayer and connects the inherited surface view to the
                // player's video output.
                player.setVideoSurfaceHolder(this.holder);
            }
        }
    }

    @Override
    public int getStatus() {
        // Gives playback progress as a percentage of the duration, or 0 when there is no player or
        // either time is unset.
        SimpleExoPlayer player = exoPlayer;
        if (player == null)
            return 0;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // -9223372036854775807L marks an unset time
        if (position != -9223372036854775807L && duration != -9223372036854775807L) {
            // E.g. position 30000 ms of 120000 ms gives 25; a zero duration reports 100, and
            // values outside 0..100 are clamped.
            return duration == 0L ? 100 : Util.constrainValue((int) ((100L * position) / duration), 0, 100);
        } else {
            return 0;
        }
    }

    @Override
    public void applyVolume() {
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            // Uses the same setting "121" fraction as loadStream, e.g. 40 gives 0.4.
            float volume = (float) TaskScheduler2.INSTANCE.getMainTasks().getInt("121", 100) / (float) 100;
            player.setVolume(volume);
        }
    }

    @Override
    public void resume() {
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void pause(boolean pause) {
        // pauseTime is recorded only when pausing; pause(false) leaves it as it was and just
        // resumes playback.
        if (pause)
            pauseTime = System.currentTimeMillis();
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(!pause);
        }
    }

    @Override
    public long getTime() {
        // Current position in milliseconds, or 0 when no player exists.
        SimpleExoPlayer player = exoPlayer;
        long currentPosition;
        if (player != null) {
            currentPosition = player.getCurrentPosition();
        } else {
            currentPosition = 0L;
        }
        return currentPosition;
    }

    @Override
    public double getPosition() {
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            PlaybackParameters param = player.getPlaybackParameters();
            if (param != null)
                return param.speed;
        }
        return 1.0;
    }

    @Override
    public int getAudioTrack() {
        // Maps ExoPlayer's playback state to a code: STATE_READY (3) gives 2, STATE_BUFFERING (2)
        // gives 1, STATE_ENDED (4) gives 3, and idle or no player gives 0.
        Integer playbackState;
        SimpleExoPlayer player = exoPlayer;
        if (player != null) {
            playbackState = player.getPlaybackState();
        } else {
            playbackState = null;
        }

        if (playbackState != null && playbackState.intValue() == 3) {
            return 2;
        } else if (playbackState != null && playbackState.intValue() == 2) {
            return 1;
        } else if (playbackState != null && playbackState.intValue() == 4) {
            return 3;
        } else {
            if (playbackState != null) {
                playbackState.intValue();
            }
        }
        return 0;
    }

    @Override
    public void selectAudioTrack(int track) {
        // Track ids use the same scheme as getAudioTracks, (group + 1) * 100 + index; e.g. 102
        // selects track 2 of group 0 in the first renderer whose type is audio (C.TRACK_TYPE_AUDIO
        // is 1).
        SelectedGroup selectedGroup = this.findTrackGroup(1);
        if (selectedGroup != null) {
            com.google.android.exoplayer2.source.TrackGroupArray tga = selectedGroup.group;
            int group = 0;
            for (int l = tga.length; group < l; group++) {
                com.google.android.exoplayer2.source.TrackGroup trackGroup = tga.get(group);
                if (trackGroup != null) {
                    int trackCount = trackGroup.length;
                    if (trackCount != 0) {
                        for (int index = 0; index < trackCount; index++) {
                            if ((group + 1) * 100 + index == track) {
                                com.google.android.exoplayer2.trackselection.DefaultTrackSelector selector = trackSelector;
                                if (selector != null) {
                                    com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder parameters = selector.getParameters().buildUpon();
                                    if (parameters != null) {
                                        int rendererIndex = selectedGroup.index;
                                        com.google.android.exoplayer2.source.TrackGroupArray groups = selectedGroup.group;
                                        com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride override = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride(group, index);
                                        // The override is keyed by renderer index and that
                                        // renderer's group array, so it replaces the choice for
                                        // the audio renderer only and leaves other renderers
                                        // untouched.
                                        parameters.setSelectionOverride(rendererIndex, groups, override);
                                    } else {
                                        parameters = null;
                                    }
                                    selector.setParameters(parameters.build());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<BasePlayer.Track> getAudioTracks() {
        // Lists every track in every group of the audio renderer with ids from (group + 1) * 100 +
        // index and labels like "eng [Stereo 0/1]" built from language, label, group and index;
        // gives an empty list until the selector has mapped tracks.
        List list;
        SelectedGroup selectedGroup = findTrackGroup(1);
        if (selectedGroup != null) {
            com.google.android.exoplayer2.source.TrackGroupArray tga = selectedGroup.group;
            ArrayList<BasePlayer.Track> tracks = new ArrayList<>();
            list = tracks;
            int group = 0;

            for (int l = tga.length; group < l; group++) {
                com.google.android.exoplayer2.source.TrackGroup trackGroup = tga.get(group);
                if (trackGroup != null) {
                    int trackCount = trackGroup.length;
                    for (int index = 0; index < trackCount; index++) {
                        Format format = trackGroup.getFormat(index);
                        tracks.add(new BasePlayer.Track((group + 1) * 100 + index, format.language + " [" + format.label + ' ' + group + '/' + index + ']'));
                    }
                }
            }
        } else {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        return list;
    }

    /**
     * Walks the renderers in order and returns the first one whose track groups aren't empty and
     * whose renderer type equals trackType, together with its index; returns null when there is no
     * selector, no mapped track info yet, or no match.
     */
    public final SelectedGroup findTrackGroup(int trackType) {
        com.google.android.exoplayer2.trackselection.MappingTrackSelector selector = this.trackSelector;
        if (selector != null) {
            com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                int vgIndex = 0;

                for (int len = mappedTrackInfo.getRendererCount(); vgIndex < len; ++vgIndex) {
                    com.google.android.exoplayer2.source.TrackGroupArray tga = mappedTrackInfo.getTrackGroups(vgIndex);
                    if (tga.length != 0) {
                        SimpleExoPlayer player = exoPlayer;
                        if (player != null) {
                            int rendererType = player.getRendererType(vgIndex);
                            if (rendererType == trackType) {
                                return new SelectedGroup(vgIndex, tga);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void toggleMute() {
        // Switches between silence and full volume 1.0; unmuting does not restore the fraction
        // from setting "121".
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            float volume;
            if (player.getVolume() <= (float) 0) {
                volume = 1.0F;
                player.setVolume(volume);
            } else {
                volume = 0.0F;
                player.setVolume(volume);
            }

        }
    }

    @Override
    public void seekTo(long position) {
        // When the stream can seek, jumps within the current window; otherwise the wanted position
        // is kept in state.elapsed, playback stops, and SeekRequest reopens the stream shortly
        // after.
        if (this.canSeek()) {
            SimpleExoPlayer player = this.exoPlayer;
            if (player != null) {
                player.seekTo(player.getCurrentWindowIndex(), position);
            }
        } else {
            this.state.elapsed = position;
            SimpleExoPlayer player = this.exoPlayer;
            if (player != null) {
                player.stop(false);
            }

            // Resolve the stream URL again and reopen it in the background
            SeekRequest seekRequest = new SeekRequest(this);
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, seekRequest, 1);
        }

    }

    /**
     * Pairs a renderer index with that renderer's track groups, since a selection override needs
     * both.
     */
    private static final class SelectedGroup {
        public final int index;
        public final com.google.android.exoplayer2.source.TrackGroupArray group;

        public SelectedGroup(int index, com.google.android.exoplayer2.source.TrackGroupArray group) {
            this.index = index;
            this.group = group;
        }
    }
}
