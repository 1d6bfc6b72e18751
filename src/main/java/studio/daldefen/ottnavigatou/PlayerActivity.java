/*
 * Runs the playback screen. onCreate finds the channel named by the intent's "channel" extra,
 * builds a PlaybackState from the intent, then binds the input handler, the chosen player and the
 * HUD, overlay, quick-switch and PiP views to that one shared state, and posts the watchdog 333 ms
 * later. Every playback change goes through startPlayback, which may hand off to a dialog or to
 * PlaybackState before it resets the seek and position fields, picks a player and schedules a
 * StreamResolveTask. Lifecycle callbacks pause the PausableHandler and drive the player and PiP
 * layer, while touchActivity keeps the interaction timestamps the HUD and back key depend on. The
 * static *Default helpers swap in fixed values for the arguments whose bit is set in a mask.
 */
package studio.daldefen.ottnavigatou;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.TextUtils2;

import java.util.HashMap;

import app.playback.BasePlayer;
import app.playback.StreamResolveTask;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.ResumePositionAction;
import app.browse.PlayerIntentAction;
import app.browse.PlayerPlaybackTask;
import app.browse.PostRefreshAction;
import app.browse.PlayerStartAction;
import app.browse.ArchiveRecordAction;
import app.browse.DelayedProgramAction;
import app.browse.ImmediateProgramAction;
import app.browse.PlayerPrepareAction;
import app.config.AppSettings;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.player.input.PlayerInputHandler;
import app.player.input.PlaybackState;
import app.player.input.PlaybackWatchdog;
import app.player.dialogs.PlayerMenuDialog;
import app.ui.BaseActivity;
import app.ui.Breadcrumbs;
import app.ui.PausableHandler;
import app.util2.ViewUtils;
import app.util2.DialogHelper;
import app.util2.UiHelper;

import studio.daldefen.ottnavigatou.ui.views.ChannelInfoQuickSwitchView;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerOverlayView;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

/**
 * Main playback screen.
 * <p>
 * Glues together:
 * <ul>
 *   <li>{@link PlaybackState} — playback context (channel, program, breadcrumb)</li>
 *   <li>{@link PlaybackWatchdog} — timer first posted after 333ms</li>
 *   <li>{@link PlayerHud} — HUD overlay</li>
 *   <li>{@link PlayerInputHandler} — key / motion event handling</li>
 *   <li>{@link BasePlayer} — player abstraction</li>
 * </ul>
 */
public final class PlayerActivity extends BaseActivity {

    // ── State ──────────────────────────────────────────────────────

    /** Current playback context (channel, program, breadcrumb). */
    public PlaybackState state;

    /** Active player implementation. */
    public volatile BasePlayer videoPlayer;

    /** Timer posted to the handler 333ms after creation. */
    public PlaybackWatchdog timer;

    /** Handles key and motion events. */
    public PlayerInputHandler keyboard;

    /** Pauseable handler tied to Activity lifecycle. */
    public PausableHandler handler;

    // ── UI components ──────────────────────────────────────────────

    public PlayerHud hud;
    public ChannelInfoQuickSwitchView quickSwitchView;
    public PlayerLayerPiPView pipLayer;
    public PlayerLayerOverlayView overlayLayer;

    // ── Backing fields ─────────────────────────────────────────────

    public final long hudDisplayMillis = AppSettings.ShowHudFor.getInt() * 1000L;
    /**
     * Read and written in this class only through getPipLayerTime and setPipLayerTime.
     */
    public long lastInteractionTime;
    /**
     * Set in onCreate and refreshed by every touchActivity call, whatever its argument.
     */
    public long lastActivityTime;
    /**
     * The HUD counts as shown while hudShownTime + hudDisplayMillis is still ahead of the clock.
     * onBackPressed sets it to 0 so that the window has already passed.
     */
    public long hudShownTime;
    /**
     * Reset to 0 at the start of each full startPlayback sequence, before the new stream is
     * resolved.
     */
    public volatile long lastPosition;
    /**
     * Cleared by both startPlayback and seekTo, so a pending value never outlives a new start or
     * an explicit seek.
     */
    public volatile long pendingSeek;
    public boolean overlayVisible;
    public boolean pendingRestore;
    /**
     * Counts retries inside the current one-minute window of handleError. It resets to 0 once more
     * than 60000 ms pass between errors.
     */
    public int retryCount;
    public long lastRetryTime;
    /**
     * Read once per activity from settings. With a value of 0, the first non-critical error
     * finishes the activity, because retryCount 0 >= 0.
     */
    public final int maxRetries = AppSettings.RetryVideo.getInt();
    public volatile int channelSwitchState;
    /**
     * Set by onPause when a PiP change happened in the last 2 s. onResume consumes it once,
     * skipping play, and onStop clears it.
     */
    public boolean skipNextResume;
    /**
     * Written only through setLastPipTime. onPause compares it with the clock to detect a recent
     * PiP transition.
     */
    public long lastPipTime;
    public boolean seekActive;
    public boolean menuVisible;
    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    public HashMap viewCache;

    // ── Default-argument helpers ───────────────────────────────────

    public static void startPlaybackDefault(PlayerActivity activity, int mode, MediaItem show,
                                            Channel channel, Breadcrumbs bread, int flags, int mask) {
        // Only mask bit 0x10 matters here. For example, mask 0x10 with flags 3 passes flags 0,
        // while mask 0 passes 3 unchanged.
        activity.startPlayback(mode, show, channel, bread, (mask & 0x10) != 0 ? 0 : flags);
    }

    public static void handleErrorDefault(PlayerActivity activity, String message,
                                          boolean critical, int mask) {
        // Mask bit 2 forces a non-critical error, so the retry path runs instead of the mode-1
        // program handling.
        activity.handleError(message, (mask & 2) != 0 ? false : critical);
    }

    /** Refreshes timer, HUD and overlay; may schedule resuming the position. */
    public static final void refreshUi(PlayerActivity activity, boolean force) {
        // Updates run in a fixed order: timer, then HUD, then overlay. A resume is scheduled only
        // in mode 1, when forced or when the state value is 1, and only if flag 1 is not set.
        activity.timer.updateProgramInfo();
        activity.hud.refreshState();
        activity.overlayLayer.refresh(force);
        PlaybackState s = activity.state;
        if (s.mode == 1 && (force || s.state == 1)) {
            if (!activity.state.hasFlag(1)) {
                TaskScheduler2.scheduleDelayedDefault(
                        TaskScheduler2.INSTANCE, null,
                        new ResumePositionAction(activity), 1);
            }
        }
    }

    public static void setQuickSwitchVisibleDefault(PlayerActivity activity, boolean autoHide, int mask) {
        // Mask bit 1 forces autoHide to true, which is what onPause also passes.
        activity.setQuickSwitchVisible((mask & 1) != 0 ? true : autoHide);
    }

    public static void playChannelDefault(PlayerActivity activity, boolean secondaryMode, Channel channel,
                                          Tag tag, MediaItem show, Breadcrumbs bread,
                                          boolean withFlag1, boolean withFlag2, int mask) {
        // Mask bits map to arguments as follows: 1 to secondaryMode false, 4 to tag null, 8 to
        // show null, 0x10 to bread null, 0x20 to withFlag1 false and 0x40 to withFlag2 false. The
        // channel is always passed as given.
        activity.playChannel((mask & 1) != 0 ? false : secondaryMode, channel,
                (mask & 4) != 0 ? null : tag, (mask & 8) != 0 ? null : show,
                (mask & 0x10) != 0 ? null : bread, (mask & 0x20) != 0 ? false : withFlag1,
                (mask & 0x40) != 0 ? false : withFlag2);
    }

    public static void handleTouchDefault(PlayerActivity activity, boolean opaqueHint, boolean opaque,
                                          boolean transparent, MotionEvent event, int mask) {
        // Mask bits 1, 2, 4 and 8 replace opaqueHint, opaque, transparent and event with false,
        // false, false and null.
        activity.handleTouch((mask & 1) != 0 ? false : opaqueHint, (mask & 2) != 0 ? false : opaque,
                (mask & 4) != 0 ? false : transparent, (mask & 8) != 0 ? null : event);
    }

    public static void touchActivityDefault(PlayerActivity activity, boolean show, int mask) {
        // Mask bit 1 forces show to true, so the HUD timestamp is refreshed too.
        activity.touchActivity((mask & 1) != 0 ? true : show);
    }

    // ── Lifecycle ──────────────────────────────────────────────────

    @Override
    public boolean shouldKeepScreenOn() { return true; }

    @Override
    public String getScreenId() { return "player"; }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Resolve channel from store using intent extra
        String channelId = getIntent().getStringExtra("channel");
        // A channel that can't be found ends the activity before any state, handler or view is set
        // up.
        Channel channel = ChannelStore.findChannel(
                TaskScheduler2.INSTANCE.getCache(), channelId, null, 2);
        if (channel == null) {
            finish();
            return;
        }

        this.state = new PlaybackState(this, channel);
        // The state is constructed around the resolved channel, then filled with the rest of the
        // intent's playback context.
        state.loadFromIntent(getIntent(), channel);
        this.handler = new PausableHandler(this);
        this.keyboard = new PlayerInputHandler(this, state);
        this.lastActivityTime = System.currentTimeMillis();
        // Both timestamps start equal, so the HUD counts as freshly shown when the screen opens.
        this.hudShownTime = this.lastActivityTime;

        setContentView(R.layout.player_screen);
        // Passes null as the previous player. startPlayback later passes the current one to the
        // same factory.
        this.videoPlayer = BasePlayer.factory.choosePlayer(state, null);

        // Bind UI views
        hud = findViewById(R.id.video_player_hud);
        // Each view gets the same PlaybackState instance, so they all reflect one context.
        hud.bind(this, state);

        overlayLayer = findViewById(R.id.video_overlay_layer);
        overlayLayer.bindState(state);

        quickSwitchView = findViewById(R.id.quick_switch_channel);
        quickSwitchView.setState(state);

        pipLayer = findViewById(R.id.player_pip_layer);
        pipLayer.setPlayerState(state);

        // Start watchdog timer
        timer = new PlaybackWatchdog(this, state);
        // The watchdog runs through the PausableHandler, so lifecycle pauses of that handler also
        // hold it back.
        handler.postDelayed(timer, 333L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 1008 returning RESULT_OK (-1). The returned data is processed in a
        // scheduled PlayerIntentAction, and every other result goes to the base class.
        if (requestCode == 1008 && resultCode == -1) {
            TaskScheduler2.scheduleDelayedDefault(
                    TaskScheduler2.INSTANCE, null,
                    new PlayerIntentAction(this, data), 1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Playback restarts only when loading the new intent reports a change. It then uses the
        // values the state now holds.
        if (PlaybackState.loadFromIntent$default(state, intent, null, 2)) {
            startPlayback(state.mode, state.show, state.channel,
                    state.bread, state.flags);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Puts the quick-switch view back into auto-hide whenever the activity leaves the
        // foreground.
        setQuickSwitchVisible(true);

        boolean inMultiWindow = CompatUtils.isInMultiWindow(this);
        boolean inPip = (Build.VERSION.SDK_INT >= 26) && isInPictureInPictureMode();
        // True when setLastPipTime was called within the last 2000 ms. For example, lastPipTime =
        // now − 1500 gives now + 500 >= now.
        boolean recentPip = (lastPipTime + 2000L) >= System.currentTimeMillis();

        if (recentPip) {
            skipNextResume = true;
        }
        // Playback is stopped only for a plain pause. In multi-window, PiP or right after a PiP
        // change, the player keeps running.
        if (!inMultiWindow && !inPip && !recentPip) {
            handler.setPaused(true);
            videoPlayer.release();
            pipLayer.resume();
        }
    }

    @Override
    public void onStop() {
        // Cleared here so a resume after a full stop always restarts playback.
        skipNextResume = false;
        handler.setPaused(true);
        videoPlayer.unpause();
        pipLayer.stopPlayer();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag suppresses exactly one resume and is cleared whether or not it was set.
        if (!skipNextResume) {
            videoPlayer.play();
            pipLayer.pause();
            handler.setPaused(false);
        }
        skipNextResume = false;
    }

    @Override
    public void onPictureInPictureModeChanged(
            boolean isInPiP, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPiP, newConfig);
        if (newConfig != null) {
            // Width goes to screenLong and height to screenShort, both converted from dp to px
            // before the layout is applied again.
            videoPlayer.screenLong = ViewUtils.dpToPx(newConfig.screenWidthDp);
            videoPlayer.screenShort = ViewUtils.dpToPx(newConfig.screenHeightDp);
            videoPlayer.applyLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // A zero dimension leaves the player's previous value in place, but the layout is
            // still applied.
            if (newConfig.screenWidthDp != 0) {
                videoPlayer.screenLong = ViewUtils.dpToPx(newConfig.screenWidthDp);
            }
            if (newConfig.screenHeightDp != 0) {
                videoPlayer.screenShort = ViewUtils.dpToPx(newConfig.screenHeightDp);
            }
            videoPlayer.applyLayout();
        }
    }

    // ── Input handling ─────────────────────────────────────────────

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // The input handler sees key presses only while no overlay is open. Any exception it
            // throws is swallowed and the key falls through to the base class.
            if (isQueueEmpty() && keyboard.handleKeyEvent(keyCode, event)) {
                return true;
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // Key releases go to the digit handler under the same overlay check and exception
            // handling as key presses.
            if (isQueueEmpty() && keyboard.handleDigitKey(keyCode, event)) {
                return true;
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Motion events go to the input handler without checking for open overlays.
        if (keyboard.handleMotionEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onBackPressed() {
        // If HUD is visible, hide it instead of leaving
        boolean hudExpired = (hudShownTime + hudDisplayMillis) < System.currentTimeMillis();
        FrameLayout hudView = hud;
        // 0 is View.VISIBLE. The first back press while the HUD is visible and not expired is
        // consumed. Zeroing hudShownTime makes the next press see it as expired and leave.
        if (!hudExpired && hudView.getVisibility() == 0) {
            // Force HUD to hide
            hudShownTime = 0L;
            return;
        }
        super.onBackPressed();
    }

    // ── Playback control ───────────────────────────────────────────

    /** Start or switch to playing the given channel + program. */
    public final void startPlayback(int mode, MediaItem show, Channel channel,
                                    Breadcrumbs bread, int flags) {
        // Does nothing while the scheduler reports pending work, so overlapping starts are dropped
        // rather than queued.
        if (TaskScheduler2.INSTANCE.isScheduled()) {
            return;
        }

        // Stale channels go through a dialog before starting
        if (channel.isStale()) {
            // PlayerStartAction carries every original argument, so the same start can be replayed
            // after the dialog.
            DialogHelper.showRestrictedUnlockDefault(
                    DialogHelper.INSTANCE, this, false,
                    new PlayerStartAction(this, mode, show, channel, bread, flags), 2);
            return;
        }

        // Ranked channels, or channels whose last codec was 4, are started by the playback state
        boolean chainRestart = (channel.rank != 0)
                || (!AppSettings.IgnoreLastCodec.isEnabled()
                    && TaskScheduler2.INSTANCE.getMainTasks().getCodec(channel.getId()) == 4);
        if (chainRestart) {
            PlaybackState.startPlaybackAsync(this, mode, channel, show);
            return;
        }

        // Start full playback sequence
        if (quickSwitchView.isHidePending()) {
            setQuickSwitchVisible(true);
            quickSwitchView.resetIndex();
        }

        // Seek, switch state, position and last URL are cleared before the state update, so
        // nothing from the previous stream carries over.
        pendingSeek = 0L;
        channelSwitchState = 0;
        lastPosition = 0L;
        state.lastUrl = null;

        TextUtils2.noOpPair("stream",
                mode + ": " + channel + " / " + show);

        // The result of updateState is kept as isMove. When it is true and the new mode is 0, the
        // channel id is stored under "107" and the current time under "105".
        boolean isMove = state.updateState(mode, channel, show, bread, flags);
        if (isMove && state.mode == 0) {
            TaskScheduler2.INSTANCE.getMainTasksAlt().putValue("107", channel.getId());
            TaskScheduler2.INSTANCE.getMainTasksAlt().putNumber("105", System.currentTimeMillis());
        }

        // Select player
        videoPlayer = BasePlayer.factory.choosePlayer(state, videoPlayer);
        BasePlayer player = videoPlayer;

        // Uses the local copy of the player, so the callback keeps the instance chosen here even
        // if videoPlayer is reassigned before it runs.
        ArchiveRecordAction onPlayerReady = new ArchiveRecordAction(
                this, player, mode, isMove, channel, show);

        // Cleared before the stream is resolved, so metadata is applied again for the new stream.
        player.metaApplied = false;
        TaskScheduler2.scheduleDelayedDefault(
                TaskScheduler2.INSTANCE, null,
                new StreamResolveTask(player, onPlayerReady), 1);
    }

    /** Seek to a position in the current media. */
    public final void seekTo(long position) {
        pendingSeek = 0L;
        MediaItem show = state.show;

        // Branches are checked in this order: negative position, past the duration, future
        // position in mode 1, then a plain seek. The first three only apply when a program is set.
        if (show != null && position < 0L) {
            // Seek before the start of the program
            TaskScheduler2.scheduleDelayedDefault(
                    TaskScheduler2.INSTANCE, null,
                    new DelayedProgramAction(this, show), 1);
        } else if (show != null && position > show.getDurationMillis()) {
            // Seek past the end of the program
            TaskScheduler2.scheduleDelayedDefault(
                    TaskScheduler2.INSTANCE, null,
                    new ImmediateProgramAction(this, show), 1);
        } else if (show != null && state.mode == 1
                && (show.getStartMillis() + position) > System.currentTimeMillis()) {
            // Seek into the future → restart current channel in mode 0
            startPlayback(0, show, state.channel, state.bread, 1);
            touchActivity(true);
            // Returns right after touchActivity, so every branch refreshes activity exactly once.
            return;
        } else {
            videoPlayer.seekTo(position);
            // After a direct seek, the watchdog's program info is updated at once rather than on
            // its next run.
            timer.updateProgramInfo();
        }
        touchActivity(true);
    }

    // ── Error handling ─────────────────────────────────────────────

    public final void handleError(String message, boolean critical) {
        // Only a critical error in mode 1 with a program set avoids the retry path. A program
        // still running posts a PlayerPlaybackTask to the main thread, and an ended one schedules
        // a PlayerPrepareAction carrying the message.
        if (critical) {
            Channel ch = state.channel;
            MediaItem show = state.show;
            if (state.mode == 1 && show != null) {
                long endTime = show.getEndMillis();
                if (endTime >= System.currentTimeMillis()) {
                    PlayerPlaybackTask task = new PlayerPlaybackTask(null, this);
                    // The shared main-thread handler is created on first use and reused
                    // afterwards.
                    if (UiHelper.mainHandler == null) {
                        UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                    }
                    Handler mainHandler = UiHelper.mainHandler;
                    (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(task);
                    return;
                } else if (endTime < System.currentTimeMillis()) {
                    TaskScheduler2.scheduleWithContext(
                            TaskScheduler2.INSTANCE, this, null,
                            new PlayerPrepareAction(this, ch, show, message), 2);
                    return;
                }
            }
        }

        // Reset retry counter if over 1 minute since last retry
        boolean resetRetry = (lastRetryTime + 60000L) < System.currentTimeMillis();
        if (resetRetry) {
            retryCount = 0;
        }
        // Updated on every call that reaches the retry path, so errors less than a minute apart
        // keep adding to the same count.
        lastRetryTime = System.currentTimeMillis();

        if (message != null) {
            ViewUtils.showMessage(message);
        }

        // Once retryCount reaches maxRetries, the activity finishes.
        if (retryCount >= maxRetries) {
            finish();
        } else {
            retryCount++;
            // Delay example: the first retry waits 500 ms and the third 1500 ms. From the tenth
            // retry on, it stays at 10 × 500 = 5000 ms.
            int delay = Math.min(retryCount, 10) * 500; // capped at 5s
            TaskScheduler2.INSTANCE.postDelayedWithContext(
                    this, delay, new PostRefreshAction(this));
        }
    }

    public final void setVideoPlayer(BasePlayer player) {
        videoPlayer = player;
    }

    // ── HUD / visibility ───────────────────────────────────────────

    public final void setQuickSwitchVisible(boolean autoHide) {
        quickSwitchView.setAutoHide(autoHide);
    }

    public final void playChannel(boolean secondaryMode, Channel channel, Tag tag, MediaItem show,
                                  Breadcrumbs bread, boolean withFlag1, boolean withFlag2) {
        // Flags combine as bit 1 for withFlag1 and bit 2 for withFlag2. Both true gives 3, and
        // only withFlag2 gives 2.
        int flags = 0;
        if (withFlag1) {
            flags = 1;
        }
        int allFlags = withFlag2 ? flags | 2 : flags;
        // secondaryMode picks mode 1 over mode 0. With no breadcrumbs given, they are built from
        // the channel, tag and show.
        startPlayback(secondaryMode ? 1 : 0, show, channel,
                bread == null ? Breadcrumbs.FACTORY.build(channel, tag, show) : bread, allFlags);
    }

    public final void refreshQuickSwitch(boolean immediate) {
        // Turns auto-hide off before switching, so the view stays up for the switch.
        setQuickSwitchVisible(false);
        quickSwitchView.switchChannel(immediate);
    }

    public final void touchActivity(boolean show) {
        lastActivityTime = System.currentTimeMillis();
        if (show) {
            hudShownTime = lastActivityTime;
        }
        // Every interaction also clears the menu, seek and pending-restore flags, even when show
        // is false.
        menuVisible = seekActive = pendingRestore = false;
    }

    /** True when no overlay is open on top of the player. */
    public final boolean isQueueEmpty() {
        // An empty selection in the base activity is what counts as no overlay being open.
        return getSelectedIds().isEmpty();
    }

    // ── Touch handling ─────────────────────────────────────────────

    public final void handleTouch(boolean opaqueHint, boolean opaque,
                                  boolean transparent, MotionEvent event) {
        // A menu opens when opaqueHint is set, or when transparent is set, but only with no
        // overlay open. Every touch then refreshes the HUD timestamp.
        if (opaqueHint) {
            if (isQueueEmpty()) {
                new PlayerMenuDialog(state).show(this);
            }
        } else if (transparent && isQueueEmpty()) {
            new PlayerMenuDialog(state).show(this);
        }
        touchActivity(true);
    }

    // ── Init ───────────────────────────────────────────────────────

    public final boolean initPlayer() {
        // Only mode 0 switches the quick-switch view immediately and refreshes activity. The
        // result is true in every case.
        if (state.mode == 0) {
            refreshQuickSwitch(true);
            touchActivity(true);
        }
        return true;
    }

    // ── Cached view helper ─────────────────────────────────────────

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A view that findViewById can't find is stored as null, so it is looked up again on every
        // call.
        View v = (View) viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    // ── Accessors ──────────────────────────────────────────────────

    public final boolean isSeekActive() {
        return seekActive;
    }

    public final void setSeekActive(boolean seekActive) {
        this.seekActive = seekActive;
    }

    public final long getPendingSeek() {
        return pendingSeek;
    }

    public final void setPendingSeek(long pendingSeek) {
        this.pendingSeek = pendingSeek;
    }

    public final boolean isOverlayVisible() {
        return overlayVisible;
    }

    public final void setOverlayVisible(boolean overlayVisible) {
        this.overlayVisible = overlayVisible;
        // Stores the flag and passes it straight to the overlay view.
        overlayLayer.showOverlay(overlayVisible);
    }

    public final long getPipLayerTime() {
        // Returns the interaction timestamp stored in lastInteractionTime.
        return lastInteractionTime;
    }

    public final void setPipLayerTime(long time) {
        lastInteractionTime = time;
    }

    public final int getChannelSwitchState() {
        return channelSwitchState;
    }

    public final void setChannelSwitchState(int channelSwitchState) {
        this.channelSwitchState = channelSwitchState;
    }

    public final long getLastPosition() {
        return lastPosition;
    }

    public final void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public final void setLastPipTime(long lastPipTime) {
        this.lastPipTime = lastPipTime;
    }

    public final void onToggle(boolean enabled) {}

    public final boolean isPendingRestore() {
        return pendingRestore;
    }

    public final void setPendingRestore(boolean pendingRestore) {
        this.pendingRestore = pendingRestore;
    }

    public final boolean isMenuVisible() {
        return menuVisible;
    }

    public final void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public final PausableHandler getHandler() {
        return handler;
    }

    public final PlayerInputHandler getKeyboard() {
        return keyboard;
    }

    public final long getLastActivityTime() {
        return lastActivityTime;
    }

    public final long getHudShownTime() {
        return hudShownTime;
    }

    public final PlayerLayerPiPView getPipLayer() {
        return pipLayer;
    }

    public final ChannelInfoQuickSwitchView getQuickSwitchView() {
        return quickSwitchView;
    }

    public final PlaybackState getState() {
        return state;
    }

    public final BasePlayer getVideoPlayer() {
        return videoPlayer;
    }

    public final PlayerLayerOverlayView getOverlayLayer() {
        return overlayLayer;
    }

    public final PlayerHud getHud() {
        return hud;
    }
}
