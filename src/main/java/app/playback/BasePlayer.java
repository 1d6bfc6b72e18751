/*
 * Abstract base for stream players, plus a factory that picks between an ExoStreamPlayer and a
 * VlcPlayer. The factory resolves a codec number through a chain of fallbacks. It reuses the
 * current player when that player already has the matching class; otherwise it builds a new
 * player, tears the old one down, and starts and loads the new one. Subclasses supply the actual
 * playback. The base holds the shared state, applies stored per-channel audio and subtitle choices
 * once, resolves live or archive URLs, and computes surface sizes for each scaling mode, posting
 * them to the main looper through LayoutApplier.
 */
package app.playback;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.player.exo.ExoStreamPlayer;
import player.vlc.VlcPlayer;
import app.player.input.PlaybackState;
import app.util2.UiHelper;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.model.Meta;

public abstract class BasePlayer {
    /**
     * Shared playback state. Mode 1 takes the archive path (show URL, seek-bar restart); every
     * other mode is handled as live.
     */
    public final PlaybackState state;
    public final SurfaceView surfaceView;
    public final FrameLayout surfaceLayout;

    public final SurfaceHolder holder;

    /**
     * Start guard: startOnce and play set it before calling start(), so start() runs only while it
     * was false. unpause clears it and calls resume().
     */
    public volatile boolean running;
    /**
     * Makes applyMeta a one-shot per instance; nothing in this class resets it.
     */
    public boolean metaApplied;

    public int videoWidth;
    public int videoHeight;
    /**
     * Selects a branch of applyLayout's switch (1 to 8). Any other value throws there.
     */
    public int scalingMode;

    /**
     * aspectNum/aspectDen times sarNum/sarDen gives the display aspect used in applyLayout; the
     * nums and dens also divide the video size when sizing the surface.
     */
    public int aspectNum;
    public int aspectDen;
    public int sarNum;
    public int sarDen;

    /**
     * Screen size in pixels, ordered by length rather than orientation, so layouts are computed as
     * if the device were landscape.
     */
    public double screenLong;
    public double screenShort;

    public final boolean frameRateAuto;
    /**
     * Epoch millis of the last pause(true); null until then. resumeArchive measures the archive
     * offset from it.
     */
    public Long pauseTime;
    public long timestamp;

    /**
     * Fails fast on null arguments. It makes the given surface visible and keeps the screen on
     * while it exists, and it snapshots the display metrics and the AutoFrameRate setting once.
     */
    public BasePlayer(PlaybackState state, FrameLayout surfaceLayout, SurfaceView surfaceView) {
        if (state == null) throw new NullPointerException("state");
        if (surfaceLayout == null) throw new NullPointerException("surfaceLayout");
        if (surfaceView == null) throw new NullPointerException("surfaceView");

        this.state = state;
        this.surfaceLayout = surfaceLayout;
        this.surfaceView = surfaceView;

        // Default mode 3 fills the screen width and derives the height from the aspect.
        this.scalingMode = 3;
        this.frameRateAuto = AppSettings.AutoFrameRate.isEnabled();

        this.surfaceView.setVisibility(View.VISIBLE);

        SurfaceHolder holder = this.surfaceView.getHolder();
        if (holder == null) throw new NullPointerException("surfaceView.getHolder()");

        this.holder = holder;
        this.holder.setKeepScreenOn(true);

        MainApplication.AppAccessors dbHelper = MainApplication.accessors;
        Resources res = MainApplication.AppAccessors.getInstance().getResources();
        if (res == null) throw new NullPointerException("MainApplication.app().resources");

        DisplayMetrics metrics = res.getDisplayMetrics();
        // A 1080x1920 portrait display gives screenShort 1080 and screenLong 1920, the same as a
        // landscape one.
        this.screenShort = Math.min(metrics.heightPixels, metrics.widthPixels);
        this.screenLong = Math.max(metrics.heightPixels, metrics.widthPixels);
    }

    public static final FrameLayout getSurfaceLayout(BasePlayer player) {
        return player.surfaceLayout;
    }

    // Default-argument bridge for pause(boolean): bit 0 of the mask selects resume = true.
    public static void pauseDefault(BasePlayer player, boolean resume, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pause");
        }
        player.pause((mask & 1) != 0 ? true : resume);
    }

    /**
     * Starts the player only if it is not already running, so repeated calls do not re-enter
     * start().
     */
    public static final void startOnce(BasePlayer player) {
        if (!player.running) {
            player.running = true;
            player.start();
        }
    }

    public abstract void destroy();

    public abstract void load(PlaybackState state);

    public void selectSubtitleTrack(int idx) {
    }

    public void setAudioDelay(long value) {
    }

    /**
     * Restores per-channel choices from the stored Meta, once per player. The audio delay is
     * applied only when the subclass reports support. A stored audio or subtitle index is selected
     * only if a track with that index exists in the current list, so stale indexes are ignored.
     * Because the base getSubtitleTracks is empty, subtitles are restored only by subclasses that
     * override it.
     */
    public void applyMeta() {
        if (metaApplied) return;
        metaApplied = true;

        Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(state.channel);

        if (supportsAudioDelay()) {
            Integer delay = meta.getAudioDelay();
            if (delay != null) setAudioDelay(delay);
        }

        Integer audioIdx = meta.getAudioTrack();
        if (audioIdx != null) {
            for (Track t : getAudioTracks()) {
                if (t.index == audioIdx) {
                    selectAudioTrack(audioIdx);
                    break;
                }
            }
        }

        Integer subIdx = meta.getSubTrack();
        if (subIdx != null) {
            for (Track t : getSubtitleTracks()) {
                if (t.index == subIdx) {
                    selectSubtitleTrack(subIdx);
                    break;
                }
            }
        }
    }

    public abstract void start();

    public abstract boolean loadStream(String url);

    /**
     * Returns null when no provider instance is found for the channel. In mode 1 the show must be
     * set, or a NullPointerException follows.
     */
    public final String resolveUrl(PlaybackState state) {
        if (state == null) throw new NullPointerException("state");

        String url = null;

        if (state.mode == 1) {
            ProviderBase player = Providers.INSTANCE.getInstanceForChannel(state.channel, true);
            if (player != null) {
                MediaItem show = state.show;
                if (show == null) throw new NullPointerException();
                // Elapsed milliseconds become whole seconds for the provider: 90500 gives 90.
                url = player.getShowUrl(state.channel, show, (int) (state.elapsed / 1000));
            }
        } else {
            ProviderBase player = Providers.INSTANCE.getInstanceForChannel(state.channel, true);
            if (player != null) {
                url = player.getStreamUrl(state.channel);
            }
        }

        return url;
    }

    public void toggleMute() {
    }

    /**
     * Restarts playback through the activity. In mode 1 it keeps the current seek position;
     * otherwise it restarts the live channel with no show.
     */
    public void play() {
        if (!running) {
            running = true;
            start();
        }

        if (state.mode == 1) {
            // The seek-bar progress is read before the restart and multiplied by 1000 (progress 75
            // gives 75000). seekTo then returns playback to that point after startPlaybackDefault.
            int scan = state.activity.getHud().getSeek_bar().getProgress() * 1000;

            final PlayerActivity activity = state.activity;
            PlayerActivity.startPlaybackDefault(activity, 1,
                    state.show, state.channel, state.bread, 0, 16);

            seekTo(scan);
        } else {
            final PlayerActivity activity = state.activity;
            PlayerActivity.startPlaybackDefault(activity, 0,
                    null, state.channel, state.bread, 0, 16);
        }
    }

    public abstract void seekTo(long position);

    /**
     * The base only records the pause time when resume is true. pause(false) leaves pauseTime
     * unchanged.
     */
    public void pause(boolean resume) {
        if (resume) {
            pauseTime = System.currentTimeMillis();
        }
    }

    public abstract void resume();

    /**
     * Acts only while running. It clears the flag and then calls the subclass resume().
     * replacePlayer calls it on the outgoing player after destroy().
     */
    public final void unpause() {
        if (running) {
            running = false;
            resume();
        }
    }

    public abstract void setSpeed(double value);

    /**
     * Computes surface and container sizes for the current scaling mode and posts them to the main
     * thread. It does nothing until both video dimensions exceed 1, so an unsupported mode throws
     * only once video size is known.
     */
    public final void applyLayout() {
        if (videoWidth <= 1 || videoHeight <= 1) return;

        // With aspect 16/9 and SAR 1/1 this gives 1.777…; SAR 4/3 with aspect 4/3 gives 1.777… as
        // well.
        double aspect = (aspectNum * sarNum) / (double) (aspectDen * sarDen);

        double width = screenLong;
        double height = screenShort;
        double screenRatio = width / height;

        // Worked on a 1920x1080 screen with aspect 1.333. Mode 1 fits inside: the screen ratio
        // 1.777 is not below 1.333, so width becomes 1080*1.333=1440. Mode 2 keeps 1920x1080. Mode
        // 3 gives height 1920/1.333=1440. Mode 4 scales mode 3 by 1.2. Mode 5 adds 280 px per 1920
        // of width. Mode 6 adds 340 px of height per 1080 of height and a third of that, times
        // aspect, to width. Mode 7 adds 120 px of height and 240 px of width at 1080p. Mode 8
        // shrinks to 80%.
        switch (scalingMode) {
            case 1:
                if (screenRatio < aspect) {
                    height = width / aspect;
                } else {
                    width = height * aspect;
                }
                break;
            case 2:
                break;
            case 3:
                height = width / aspect;
                break;
            case 4:
                height = width / aspect * 1.2;
                width = width * 1.2;
                break;
            case 5: {
                double extra = width / 1920.0 * 280.0;
                height = extra / aspect + width / aspect;
                width = width + extra;
                break;
            }
            case 6: {
                double extra = height / 1080.0 * 340.0;
                width += extra / 3.0 * aspect;
                height += extra;
                break;
            }
            case 7:
                height += height / 1080.0 * 120.0;
                width += width / 1920.0 * 240.0;
                break;
            case 8:
                width *= 0.8;
                height *= 0.8;
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(scalingMode) + " is unsupported as scaling mode");
        }

        ViewGroup.LayoutParams sLayout = surfaceView.getLayoutParams();
        // The surface is sized relative to the aspect dimensions. With videoWidth equal to
        // aspectNum and videoHeight equal to aspectDen, the surface equals the computed width and
        // height.
        sLayout.width = (int) Math.ceil(videoWidth * width / aspectNum);
        sLayout.height = (int) Math.ceil(videoHeight * height / aspectDen);

        final ViewGroup.LayoutParams layout = surfaceLayout.getLayoutParams();
        layout.width = (int) Math.floor(width);
        // The container height is reduced by the aspect times the gap between videoHeight and
        // aspectDen, rounded up (zero when they match), and then by the VideoCutout setting.
        layout.height = (int) Math.floor(height - Math.ceil(aspect * Math.abs(videoHeight - aspectDen))) - AppSettings.VideoCutout.getInt();

        SurfaceView view = surfaceView;
        // The weak reference lets LayoutApplier skip the update if the surface view has been
        // collected or detached by the time the post runs.
        WeakReference reference = view != null ? new WeakReference<>(view) : null;
        LayoutApplier applier = new LayoutApplier(reference, this, sLayout, layout);
        // The shared main-thread handler is created lazily. The null check on the next lines falls
        // back to a fresh handler.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(applier);
    }

    public abstract void selectAudioTrack(int idx);

    public abstract boolean isReady();

    public abstract double getPosition();

    public abstract double getSpeed();

    public abstract long getTime();

    public abstract int getAudioTrack();

    public abstract boolean isPaused();

    public abstract boolean isPlaying();

    public abstract void applyVolume();

    public abstract void release();

    public abstract List<Track> getAudioTracks();

    public abstract int getStatus();

    public List<Track> getSubtitleTracks() {
        return (List) EmptyList.INSTANCE;
    }

    public long getAudioDelay() {
        return 0;
    }

    public boolean supportsAudioDelay() {
        return false;
    }

    public final int getVideoWidth() {
        return videoWidth;
    }

    public final int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Re-lays out immediately, so a mode change shows at once when the video size is known.
     */
    public final void setScalingMode(int i) {
        scalingMode = i;
        applyLayout();
    }

    /**
     * Seeking is allowed unless NoSeek is enabled. In that case it is allowed only when a provider
     * instance exists for the channel and reports itself not enabled.
     */
    public final boolean canSeek() {
        boolean noSeek = AppSettings.NoSeek.isEnabled();
        if (noSeek) {
            if (!noSeek) throw new NoWhenBranchMatchedException();
            ProviderBase prov = Providers.INSTANCE.getInstanceForChannel(state.channel, true);
            return prov != null && !prov.isEnabled();
        }
        return true;
    }

    /**
     * On unpause of a live channel that is hidden, with ArchiveSwitchOnUnPause on and a current
     * recording, this switches to archive playback of that recording instead of resuming. Example:
     * paused at start+600000 with a 3600000 duration gives offset 600000, so archive playback
     * starts and ArchiveSeeker receives 600000. If the offset is not below the duration, the
     * method returns without resuming. In every other case it calls pause(false).
     */
    public final void resumeArchive() {
        if (state.mode == 0 && state.channel.hidden && AppSettings.ArchiveSwitchOnUnPause.isEnabled()) {
            EpgRecord recording = state.getRecording();
            if (recording != null) {
                // Without a recorded pause time, now is used, which yields the offset of the live
                // edge.
                long pos = pauseTime != null ? pauseTime : System.currentTimeMillis();
                long dir = pos - recording.start;
                if (dir < recording.getDuration()) {
                    app.util.TextUtils2.logTimeshift(state.channel.getName());

                    final PlayerActivity activity = state.activity;
                    PlayerActivity.playChannelDefault(activity, true, state.channel, null,
                            new MediaItem(recording), state.bread, true, true, 4);

                    // Applied 500 ms later, after playChannelDefault has begun the archive
                    // playback.
                    TaskScheduler2.INSTANCE.scheduleDelayed(500, new ArchiveSeeker(this, dir));
                }
                return;
            }
        }
        pause(false);
    }

    /**
     * Stateless singleton; the marker argument is unused.
     */
    public static final PlayerFactory factory = new PlayerFactory(null);

    public static final class PlayerFactory {
        public PlayerFactory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final int getDeviceKind() {
            String model = Build.MODEL;
            if (model == null) throw new NullPointerException("Build.MODEL");
            // Returns 1 when StringsKt.startsWith matches Build.MODEL against "AFT", otherwise 0. This is the
            // last fallback in choosePlayer.
            return kotlin.text.StringsKt.startsWith(model, "AFT", true) ? 1 : 0;
        }

        /**
         * Resolves a codec number through fallbacks, each tried only while the value is still 0.
         * The order is: the channel's last codec (unless IgnoreLastCodec), the provider's "cdc"
         * attribute mapped through the codecs setting, the global Codec setting, the provider's
         * stream type, and finally getDeviceKind. The value 4 is treated as unset at every stage
         * where it is checked. Codec 1 yields an ExoStreamPlayer and any other value a VlcPlayer.
         */
        public final BasePlayer choosePlayer(PlaybackState state, BasePlayer current) {
            if (state == null) throw new NullPointerException("state");

            int codec = AppSettings.IgnoreLastCodec.isEnabled() ? 0 : TaskScheduler2.INSTANCE.getMainTasksAlt().getCodec(state.channel.getId());
            // Example: a stored codec 4 becomes 0, so the "cdc" lookup runs. A mapped pair (1, x)
            // then yields 1 and the hardware player.
            if (codec == 4) codec = 0;
            if (codec == 0) {
                Map<String, Pair<Integer, Integer>> vb = AppSettings.codecs.getMap();
                String converted = null;

                Providers.Provider provider = Providers.INSTANCE.getProviderForChannel(state.channel, true);
                if (provider != null) {
                    ConcurrentHashMap<String, String> attrs = provider.getAttrs();
                    converted = attrs != null ? attrs.get("cdc") : null;
                }

                // The pair's first value is the codec; the second is not used here.
                Pair<Integer, Integer> codecs = vb.get(converted);
                if (codecs != null) {
                    codec = codecs.getFirst();

                    if (codec == 4) {
                        codec = 0;
                    }
                }
            }
            if (codec == 0) {
                codec = AppSettings.Codec.getInt();
            }
            if (codec == 0) {
                ProviderBase prov = Providers.INSTANCE.getInstanceForChannel(state.channel, true);
                codec = prov != null ? prov.getStreamType(state.channel) : 0;
            }
            if (codec == 0 || codec == 4) {
                codec = getDeviceKind();
            }

            BasePlayer r;
            // A current player of the matching class is reused and only reloaded with the new
            // state. It is not restarted, and replacePlayer is skipped.
            if (codec == 1) {
                r = current instanceof ExoStreamPlayer ? current : null;
                ExoStreamPlayer setup = (ExoStreamPlayer) r;
                if (setup != null) {
                    setup.load(state);
                }
                r = setup == null ? createHardwarePlayer(state) : setup;
                if (setup == null) {
                    BasePlayer hard = replacePlayer(r, current, state);
                    r = hard;
                }
            } else {
                // Every codec other than 1 falls to this branch, including the 0 that
                // getDeviceKind returns for models that do not match.
                r = current instanceof VlcPlayer ? current : null;
                VlcPlayer setup = (VlcPlayer) r;
                if (setup != null) {
                    setup.load(state);
                }
                r = setup == null ? createSoftwarePlayer(state) : setup;
                if (setup == null) {
                    BasePlayer soft = replacePlayer(r, current, state);
                    r = soft;
                }
            }

            return r;
        }

        /**
         * The outgoing player is destroyed and unpaused before the new one is started, then loaded
         * with the state. A null current is allowed for the first player.
         */
        public final BasePlayer replacePlayer(BasePlayer player, BasePlayer current, PlaybackState state) {
            if (current != null) {
                current.destroy();
                current.unpause();
            }
            startOnce(player);
            player.load(state);
            return player;
        }

        /**
         * Defers player selection to DelayedRefresh on the TaskScheduler2 queue; onResult receives
         * the outcome from there.
         */
        public final void selectPlayerAsync(int codec, PlaybackState state, Function1<? super BasePlayer, Unit> onResult) {
            if (state == null) throw new NullPointerException("state");
            if (onResult == null) throw new NullPointerException("onFinish");

            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new DelayedRefresh(state, codec, onResult), 1);
        }

        /**
         * Hides the hardware surface, which must exist, and gives the new VlcPlayer the VLC
         * surface, the shared holder layout and the subtitle surface.
         */
        public final BasePlayer createSoftwarePlayer(PlaybackState state) {
            FrameLayout surfaceLayout = (FrameLayout) state.activity.findViewById(R.id.player_surface_holder);

            SurfaceView surfaceView = (SurfaceView) state.activity.findViewById(R.id.video_player_surface_view_vlc);

            View hard = state.activity.findViewById(R.id.video_player_surface_view_hard);
            if (hard == null) throw new NullPointerException("state.activity.findViewById(R.id.video_player_surface_view_hard)");
            hard.setVisibility(View.GONE);

            return new VlcPlayer(surfaceView, surfaceLayout, state, (SurfaceView) state.activity.findViewById(R.id.video_surface_subtitles));
        }

        /**
         * Mirror of createSoftwarePlayer: hides the VLC surface, which must exist, and hands the
         * hardware surface to the new ExoStreamPlayer.
         */
        public final BasePlayer createHardwarePlayer(PlaybackState state) {
            View vlc = state.activity.findViewById(R.id.video_player_surface_view_vlc);
            if (vlc == null) throw new NullPointerException("state.activity.findViewById(R.id.video_player_surface_view_vlc)");
            vlc.setVisibility(View.GONE);

            return new ExoStreamPlayer(state, (FrameLayout) state.activity.findViewById(R.id.player_surface_holder),
                (SurfaceView) state.activity.findViewById(R.id.video_player_surface_view_hard));
        }
    }

    /**
     * Audio or subtitle track entry. The index is what applyMeta compares against stored Meta
     * values and passes to the select methods.
     */
    public static final class Track {
        public final int index;
        public final String label;

        public Track(int idx, String name) {
            if (name == null) throw new NullPointerException("name");
            this.index = idx;
            this.label = name;
        }
    }
}
