package app.player.exo;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.playback.BasePlayer;
import app.player.input.PlaybackState;

import c.e.b.a.I;
import c.e.b.a.T;
import c.e.b.a.l_2;
import c.e.b.a.n.E;
import c.e.b.a.z;
import c.e.b.a.i.w;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player backed by exoPlayer and trackSelector. Nearly every method checks exoPlayer for null, so
 * calls made before start() or after release() do nothing or return a default.
 */
public final class ExoStreamPlayer extends BasePlayer {
    public c.e.b.a.k.g_2 trackSelector;
    public T exoPlayer;

    public ExoStreamPlayer(PlaybackState state, FrameLayout surfaceLayout, SurfaceView surfaceView) {
        super(state, surfaceLayout, surfaceView);
    }

    /**
     * These static accessors let the package helpers (listeners, reopen and seek tasks) reach
     * resolveUrl, state and the sample aspect fields.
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

    /**
     * Both fields are cleared here, so a later start() builds a fresh player and track selector.
     */
    @Override
    public void release() {
        T player = exoPlayer;
        if (player != null) {
            this.trackSelector = null;
            if (player != null) {
                player.b(false);
            }
            T current = exoPlayer;
            if (current != null) {
                current.j();
            }
            this.exoPlayer = null;
        }
    }

    @Override
    public void destroy() {
        T player = exoPlayer;
        if (player != null) {
            player.b(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return this.surfaceView.isInTouchMode();
    }

    @Override
    public void play() {
        super.play();
        T player = this.exoPlayer;
        if (player != null) {
            player.a(true);
        }
    }

    @Override
    public boolean isPaused() {
        T player = this.exoPlayer;
        return player != null && !player.i();
    }

    @Override
    public boolean isEnded() {
        return exoPlayer != null;
    }

    /**
     * Only a rate above 1 is returned as reported. A rate of 1 or below, or no format, yields
     * MediaSourceFactory.defaultSpeed.
     */
    @Override
    public double getSpeed() {
        T player = this.exoPlayer;
        z format = player != null ? player.o : null;
        if (format != null) {
            float rate = format.p;
            if (rate > 1) {
                return (double) rate;
            }
        }
        return MediaSourceFactory.defaultSpeed;
    }

    /**
     * Source type 0 lets MediaSourceFactory choose between progressive and HLS from the URL and
     * settings. Always returns true.
     */
    @Override
    public boolean loadSubtitle(String streamUrl) {
        PlaybackState state = this.state;
        w mediaSource = MediaSourceFactory.buildMediaSource(state.activity, streamUrl, 0, state.channel);
        T player = this.exoPlayer;
        if (player != null) {
            player.b(false);
        }
        player = this.exoPlayer;
        if (player != null) {
            player.a(mediaSource);
        }
        // Setting "121" defaults to 100 and is divided by 100, so a stored 75 gives 0.75.
        if (AppSettings.ManualVolume.l()) {
            player = exoPlayer;
            if (player != null) {
                float volume = (float) TaskScheduler2.INSTANCE.getMainTasks().a("121", 100) / (float) 100;
                player.a(volume);
            }
        }
        player = this.exoPlayer;
        if (player != null) {
            player.a(true);
        }
        return true;
    }

    @Override
    public void setSpeed(double speed) {
        T player = this.exoPlayer;
        if (player != null) {
            // The requested speed is narrowed to float. The other two arguments are fixed.
            I playbackParams = new I((float) speed, 1.0F, false);
            player.m();
            player.c_4.a(playbackParams);
        }
    }

    /**
     * Builds the player only while exoPlayer is null. A repeated call keeps the existing player,
     * so listeners are not attached twice.
     */
    @Override
    public void start() {
        if (exoPlayer == null) {
            ExoPlayerFactory.PlayerHolder holder = ExoPlayerFactory.buildPlayer(this.state.activity);
            exoPlayer = holder.player;
            trackSelector = holder.trackSelector;
            T player = exoPlayer;
            if (player != null) {
                PlayerEventListener eventListener = new PlayerEventListener(this);
                player.m();
                player.c_4.h.addIfAbsent(new l_2.a_2(eventListener));
            }

            player = exoPlayer;
            if (player != null) {
                VideoSizeListener sizeListener = new VideoSizeListener(this);
                player.f.add(sizeListener);
            }

            player = exoPlayer;
            if (player != null) {
                player.a(this.holder);
            }
        }
    }

    /**
     * Percentage of position over duration, e.g. 30000 of 120000 gives 25. The product is formed
     * in long before the int cast. A zero duration gives 100, and an unset time gives 0.
     */
    @Override
    public int getStatus() {
        T player = exoPlayer;
        if (player == null)
            return 0;
        long position = player.g();
        long duration = player.h();
        // -9223372036854775807L marks an unset time
        if (position != -9223372036854775807L && duration != -9223372036854775807L) {
            return duration == 0L ? 100 : E.a((int) ((100L * position) / duration), 0, 100);
        } else {
            return 0;
        }
    }

    @Override
    public void stop() {
        T player = this.exoPlayer;
        if (player != null) {
            // Uses the same setting "121" fraction as loadSubtitle, e.g. 40 gives 0.4.
            float volume = (float) TaskScheduler2.INSTANCE.getMainTasks().a("121", 100) / (float) 100;
            player.a(volume);
        }
    }

    @Override
    public void pausePlayback() {
        T player = this.exoPlayer;
        if (player != null) {
            player.a(false);
        }
    }

    @Override
    public void pause(boolean pause) {
        // pauseTime is recorded only when pausing. Resuming leaves it unchanged.
        if (pause)
            pauseTime = System.currentTimeMillis();
        T player = this.exoPlayer;
        if (player != null) {
            player.a(!pause);
        }
    }

    @Override
    public long getLength() {
        T player = exoPlayer;
        long currentPosition;
        if (player != null) {
            player.m();
            currentPosition = player.c_4.getCurrentPosition();
        } else {
            currentPosition = 0L;
        }
        // 0 when there is no player.
        return currentPosition;
    }

    @Override
    public double getPosition() {
        T player = this.exoPlayer;
        if (player != null) {
            player.m();
            I param = player.c_4.r;
            if (param != null)
                return param.b_4;
        }
        return 1.0;
    }

    @Override
    public int getAudioTrack() {
        Integer playbackState;
        T player = exoPlayer;
        if (player != null) {
            player.m();
            playbackState = player.c_4.t.g;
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

    /**
     * Track ids use (group + 1) * 100 + index, matching getAudioTracks, e.g. group 1 track 2 is
     * 202. Ids stay distinct only while a group has fewer than 100 tracks.
     */
    @Override
    public void selectAudioTrack(int track) {
        SelectedGroup selectedGroup = this.findTrackGroup(1);
        if (selectedGroup != null) {
            c.e.b.a.i.I tga = selectedGroup.group;
            int group = 0;
            for (int l = tga.b; group < l; group++) {
                c.e.b.a.i.G trackGroup = tga.c[group];
                if (trackGroup != null) {
                    int trackCount = trackGroup.a;
                    if (trackCount != 0) {
                        for (int index = 0; index < trackCount; index++) {
                            if ((group + 1) * 100 + index == track) {
                                c.e.b.a.k.g_2 selector = trackSelector;
                                if (selector != null) {
                                    c.e.b.a.k.g_2.d_2 parameters = selector.a().a();
                                    if (parameters != null) {
                                        int rendererIndex = selectedGroup.index;
                                        c.e.b.a.i.I groups = selectedGroup.group;
                                        c.e.b.a.k.g_2.e override = new c.e.b.a.k.g_2.e(group, index);
                                        // Overrides are keyed by renderer index, then by the group
                                        // array. The per-renderer map is created on first use.
                                        Map<c.e.b.a.i.I, c.e.b.a.k.g_2.e> overrides = parameters.x.get(rendererIndex);
                                        if (overrides == null) {
                                            overrides = new HashMap<>();
                                            parameters.x.put(rendererIndex, overrides);
                                        }
                                        // An equal override already stored is left in place.
                                        if (!overrides.containsKey(groups) || !E.a(overrides.get(groups), override)) {
                                            overrides.put(groups, override);
                                        }
                                    } else {
                                        parameters = null;
                                    }
                                    selector.a(parameters.a());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each label ends with "group/index", e.g. group 0 track 1 gets id 101 and ends " 0/1]".
     */
    @Override
    public List<BasePlayer.Track> getAudioTracks() {
        List list;
        SelectedGroup selectedGroup = findTrackGroup(1);
        if (selectedGroup != null) {
            c.e.b.a.i.I tga = selectedGroup.group;
            ArrayList<BasePlayer.Track> tracks = new ArrayList<>();
            list = tracks;
            int group = 0;

            for (int l = tga.b; group < l; group++) {
                c.e.b.a.i.G trackGroup = tga.c[group];
                if (trackGroup != null) {
                    int trackCount = trackGroup.a;
                    for (int index = 0; index < trackCount; index++) {
                        z format = trackGroup.b_4[index];
                        tracks.add(new BasePlayer.Track((group + 1) * 100 + index, format.A + " [" + format.b + ' ' + group + '/' + index + ']'));
                    }
                }
            }
        } else {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        return list;
    }

    /**
     * Returns the first renderer whose group array is non-empty and whose track type equals
     * trackType. Returns null with no selector, no mapped info or no player. The returned index is
     * the renderer index used as the override key.
     */
    public final SelectedGroup findTrackGroup(int trackType) {
        c.e.b.a.k.k_2 selector = this.trackSelector;
        if (selector != null) {
            c.e.b.a.k.k_2.a_2 mappedTrackInfo = selector.c_4;
            if (mappedTrackInfo != null) {
                int vgIndex = 0;

                for (int len = mappedTrackInfo.a; vgIndex < len; ++vgIndex) {
                    c.e.b.a.i.I tga = mappedTrackInfo.c[vgIndex];
                    if (tga.b != 0) {
                        T player = exoPlayer;
                        if (player != null) {
                            player.m();
                            int rendererType = player.c_4.c_4[vgIndex].getTrackType();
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

    /**
     * A value of w at or below 0 leads to 1.0. Anything above 0 leads to 0.0.
     */
    @Override
    public void onAttach() {
        T player = this.exoPlayer;
        if (player != null) {
            float volume;
            if (player.w <= (float) 0) {
                volume = 1.0F;
                player.a(volume);
            } else {
                volume = 0.0F;
                player.a(volume);
            }

        }
    }

    /**
     * When seeking is not possible, the target goes into state.elapsed before the reopen is
     * scheduled. SeekTask reads it when it runs.
     */
    @Override
    public void seekTo(long position) {
        if (this.canSeek()) {
            T player = this.exoPlayer;
            if (player != null) {
                player.a(player.c(), position);
            }
        } else {
            this.state.elapsed = position;
            T player = this.exoPlayer;
            if (player != null) {
                player.b(false);
            }

            // Resolve the stream URL again and reopen it in the background
            SeekRequest seekRequest = new SeekRequest(this);
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, seekRequest, 1);
        }

    }

    /**
     * Pairs a renderer index with that renderer's track group array.
     */
    private static final class SelectedGroup {
        public final int index;
        public final c.e.b.a.i.I group;

        public SelectedGroup(int index, c.e.b.a.i.I group) {
            this.index = index;
            this.group = group;
        }
    }
}
