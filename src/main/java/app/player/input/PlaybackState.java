/*
 * Holds the player's current selection (channel, live or archive mode, item and breadcrumb trail)
 * and decides how playback starts. loadFromIntent fills it from the extras that OpenPlayerTask
 * writes, then calls updateState, which also reports whether the player must reinitialise.
 * getRecording and getBreadcrumb derive the EPG record and the navigation trail from the stored
 * fields. The static startPlayback either posts OpenPlayerTask for the built-in player or goes
 * through startPlaybackAsync, ResolveTitleTask and OpenLinkTask to an external app, showing a
 * restricted-unlock dialog first for stale channels.
 */
package app.player.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import app.util2.DialogHelper;
import app.util2.UiHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class PlaybackState {
    public final PlayerActivity activity;
    /**
     * Non-null from construction on; updateState and loadFromIntent only ever assign a non-null
     * channel.
     */
    public Channel channel;
    /**
     * Set only by updateState, when leaving a live-mode channel for a different one.
     */
    public Channel previousChannel;

    // 0 = LIVE
    public int mode;

    public MediaItem show;
    /**
     * Cleared by updateState and loadFromIntent; isRefreshDue treats null here as a reason to
     * refresh.
     */
    public MediaItem pendingShow;

    /**
     * Countdown: loadFromIntent sets 3, and each updateState call steps 3 to 2, 2 to 1 and 1 to 0,
     * leaving 0 as is. While it is 2, the next updateState forces a reinit unless the archive item
     * is unchanged.
     */
    public int state;

    public int flags;
    public long startedAt;
    public long elapsed;
    public Breadcrumbs bread;
    public String lastUrl;

    public PlaybackState(PlayerActivity activity, Channel channel) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }
        this.activity = activity;
        this.channel = channel;
    }

    /**
     * Only live mode can be due. It is due when the item or pendingShow is missing, or once the
     * item has ended: start 10,000 plus duration 5,000 ends at 15,000, so it is due once the clock
     * passes 15,000.
     */
    public final boolean isRefreshDue() {
        if (mode != 0) {
            return false;
        }

        MediaItem current = show;
        if (current != null && pendingShow != null) {
            long start = current.getStartMillis();
            long end = start + current.getDurationMillis();
            if (end < System.currentTimeMillis()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * True only when every bit of i is set: with flags 0b101, hasFlag(0b100) is true and
     * hasFlag(0b110) false.
     */
    public final boolean hasFlag(int i) {
        return (flags & i) == i;
    }

    public final boolean updateState(int mode, Channel channel, MediaItem show, Breadcrumbs bread, int flags) {
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }

        if (this.mode == 0 && !kotlin.jvm.internal.Intrinsics.areEqual(this.channel, channel)) {
            this.previousChannel = this.channel;
        }

        boolean reinit;
        // A forced reinit (state 2) or a mode change always reinitialises. In archive mode, the
        // same channel, an equal item and the same start time continue the stream; in other modes
        // only a channel change reinitialises.
        if (this.state != 2 && mode == this.mode) {
            if (mode == 1) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(channel, this.channel) && show != null && kotlin.jvm.internal.Intrinsics.areEqual(show, this.show)) {
                    long startTime = show.startTime;
                    MediaItem current = this.show;
                    if (current != null) {
                        reinit = startTime != current.startTime;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    reinit = true;
                }
            } else {
                reinit = !kotlin.jvm.internal.Intrinsics.areEqual(channel, this.channel);
            }
        } else {
            reinit = true;
        }

        // The countdown steps from the value the reinit decision above has already read.
        int prevState = this.state;
        if (prevState != 1) {
            if (prevState != 2) {
                if (prevState == 3) {
                    this.state = 2;
                }
            } else {
                this.state = 1;
            }
        } else {
            this.state = 0;
        }

        // An unchanged archive item continues even while state 2 forced the reinit above.
        if (mode == 1 && this.mode == 1 && kotlin.jvm.internal.Intrinsics.areEqual(channel, this.channel) && show != null && kotlin.jvm.internal.Intrinsics.areEqual(show, this.show)) {
            long startTime = show.startTime;
            MediaItem current = this.show;
            if (current != null) {
                if (startTime == current.startTime) {
                    reinit = false;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
        }

        // A null trail keeps the existing one only when the channel is unchanged; switching
        // channel without a trail leaves bread null.
        Breadcrumbs newBread = bread;
        if (newBread == null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(channel, this.channel)) {
                newBread = this.bread;
            } else {
                newBread = bread;
            }
        }

        this.mode = mode;
        this.channel = channel;
        this.show = show;
        this.pendingShow = null;
        this.elapsed = 0L;
        this.bread = newBread;
        this.flags = flags;
        this.startedAt = System.currentTimeMillis();

        return reinit;
    }

    /**
     * When i has the 2 bit set, the channel is replaced by null, so loadFromIntent looks it up
     * from the intent's "channel" extra.
     */
    public static boolean loadFromIntent$default(PlaybackState target, Intent intent, Channel channel, int i) {
        if ((i & 2) != 0) {
            channel = null;
        }
        return target.loadFromIntent(intent, channel);
    }

    /**
     * Returns false, leaving channel, show and bread untouched, when no channel is given and the
     * id extra matches nothing in the cache; state becomes 3 either way.
     */
    public final boolean loadFromIntent(Intent intent, Channel target) {
        if (intent == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
            throw null;
        }

        this.state = 3;
        if (target == null) {
            target = ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), intent.getStringExtra("channel"), null, 2);
        }

        if (target == null) {
            return false;
        }

        this.channel = target;
        this.show = (MediaItem) intent.getSerializableExtra("show");
        this.pendingShow = null;
        this.bread = (Breadcrumbs) intent.getSerializableExtra("bread");

        // A missing "mode" extra falls back to 1 when a show came with the intent, else to 0.
        Integer mode = (Integer) intent.getSerializableExtra("mode");
        if (mode == null) {
            mode = this.show == null ? 0 : 1;
        }
        this.mode = mode;

        // Passes the values just stored back through updateState, so flags, timing and the
        // countdown (3 to 2) are set as for any switch; its reinit result is discarded.
        updateState(this.mode, this.channel, this.show, this.bread, 0);
        return true;
    }

    /**
     * A null or empty trail is rebuilt from the channel (plus the item only in mode 1), stored and
     * returned as that stored instance; a non-empty trail is returned through copy().
     */
    public final Breadcrumbs getBreadcrumb() {
        Breadcrumbs current = bread;
        if (current == null || current.isEmpty()) {
            Breadcrumbs.BreadcrumbFactory factory = Breadcrumbs.FACTORY;
            Channel ch = channel;
            MediaItem curShow = null;
            if (mode == 1) {
                curShow = show;
            }
            bread = Breadcrumbs.BreadcrumbFactory.build(factory, ch, null, curShow, 2);
        } else {
            Breadcrumbs copy = bread;
            if (copy != null) {
                return copy.copy();
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        return bread;
    }

    public final EpgRecord getCurrentProgram() {
        return getRecording();
    }

    /**
     * In live mode with no item, the cache store's current program for the channel is used. No
     * item at all, or an item of type 6, gives null.
     */
    public final EpgRecord getRecording() {
        MediaItem curShow = show;
        Channel ch = channel;

        if (mode == 0 && curShow == null) {
            curShow = TaskScheduler2.INSTANCE.getCacheStore().getCurrentProgram(channel, false);
        }

        if (curShow == null || curShow.type == 6) {
            return null;
        }

        EpgRecord source = curShow.source;
        if (source == null) {
            // A found record is cached on the item's source field, so later calls for that item
            // skip this lookup; a null result is not cached.
            source = TaskScheduler2.INSTANCE.getIoTasks().getProgram(ch, curShow.getStartMillis(), curShow.getEndMillis());
            curShow.source = source;
        }
        return source;
    }

    /**
     * The scheduled ResolveTitleTask resolves the URL and title and then posts OpenLinkTask to
     * open them outside the built-in player.
     */
    public static final void startPlaybackAsync(Activity activity, int mode, Channel channel, MediaItem show) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ResolveTitleTask(show, channel, mode, activity), 1);
    }

    public static final void startPlayback(Activity activity, int mode, Channel channel, MediaItem show, Breadcrumbs bread) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }

        if (channel.isStale()) {
            DialogHelper.showRestrictedUnlockDefault(DialogHelper.INSTANCE, activity, false, new PlaybackLaunchAction(activity, mode, channel, show, bread), 2);
            return;
        }

        boolean useAsyncStart = false;
        // The built-in player is used only for rank 0 channels whose stored codec is not 4 (or
        // with IgnoreLastCodec on), and only when neither the provider's "cdc" mapping nor the
        // global Codec setting gives 4. Every other case goes async.
        if (channel.rank == 0 && (AppSettings.IgnoreLastCodec.isEnabled() || TaskScheduler2.INSTANCE.getMainTasks().getCodec(channel.getId()) != 4)) {
            Map<String, kotlin.Pair<Integer, Integer>> map = AppSettings.codecs.getMap();
            Providers.Provider provider = Providers.INSTANCE.getProviderForChannel(channel, true);
            String cdc = null;
            if (provider != null) {
                ConcurrentHashMap<String, String> attrs = provider.getAttrs();
                if (attrs != null) {
                    cdc = attrs.get("cdc");
                }
            }

            kotlin.Pair codec = map.get(cdc);
            // && binds tighter than ||, so a global Codec of 4 forces the async route even without
            // a provider codec mapping.
            if (codec != null && ((Number) codec.getFirst()).intValue() == 4 || AppSettings.Codec.getInt() == 4) {
                useAsyncStart = true;
            }
        } else {
            useAsyncStart = true;
        }

        if (useAsyncStart) {
            startPlaybackAsync(activity, mode, channel, show);
        } else {
            OpenPlayerTask task = new OpenPlayerTask(null, activity, mode, channel, show, bread);
            // Creates the shared main-looper handler on first use and posts OpenPlayerTask to it.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(task);
        }
    }
}
