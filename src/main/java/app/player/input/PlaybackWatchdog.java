/*
 * Runs periodic player housekeeping as a Runnable on PlayerActivity's handler. Each run() applies
 * a pending channel-switch seek and may pick a display refresh mode that fits the frame rate. It
 * can show a paused dialog after inactivity and hides or shows the HUD. About once a minute it
 * polls reminders and applies idle, HDMI and hidden-channel rules. Player and UI state live in the
 * activity and PlaybackState; the watchdog keeps only counters, timestamps and settings read at
 * construction, and updateProgramInfo and warnAutoOff are helpers called from run().
 */
package app.player.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.channels.TaskScheduler2;
import app.channels.WatchLaterModels;
import app.config.AppConfig;
import app.config.AppSettings;
import app.playback.BasePlayer;
import app.player.dialogs.PausedDialog;
import app.util2.DialogHelper;
import app.util2.DisplayModes;
import app.util2.PlayerActions;
import app.util2.TimeUtils;
import app.util2.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

/**
 * Player tick that reposts itself every 333 ms: handles idle shut off, HUD visibility,
 * display mode switching and various other checks.
 */
public final class PlaybackWatchdog implements Runnable {
    /**
     * Owning player activity; the watchdog reads and writes most player UI state through it and
     * posts itself on its handler.
     */
    public final PlayerActivity activity;
    public final PlaybackState state;
    /**
     * Incremented at the start of each run(); %4 gates the display mode check, %2 gates the paused
     * dialog, and the value is passed to the HUD's updateProgress.
     */
    public long tickCount;
    /**
     * Idle auto-off limit in minutes, read from settings once; 0 or less skips the idle check.
     */
    public int idleStopMinutes;
    /**
     * True when the IgnoreHdmiEject setting is disabled; together with hdmiEjectActive it arms the
     * HDMI-unplug auto-off.
     */
    public final boolean ignoreHdmiEject;
    /**
     * True only if HDMI was plugged when the watchdog was built, so auto-off needs a change from
     * plugged to unplugged, not a session that started without HDMI.
     */
    public final boolean hdmiEjectActive;
    /**
     * Time of the last once-a-minute block; set to construction time, so the first block runs
     * about a minute after start.
     */
    public long lastMinuteCheck;
    /**
     * HUD auto-hide delay: ShowHudFor seconds times 1000, e.g. 5 becomes 5000 ms.
     */
    public final long hudDurationMs;
    /**
     * Time of the last RecordingPlayAction popup; limits it to one per 20 s.
     */
    public long lastPopupTime;

    /**
     * In mode 1, adds elapsed to the player position and compares the sum with the show's
     * duration. Past the end, it schedules RecordingPlayAction at most every 20 s and returns
     * early, so that tick skips the time display refresh. Otherwise the HUD time is refreshed for
     * the current show, which may be null.
     */
    @SuppressLint("SetTextI18n")
    public final void updateProgramInfo() {
        PlaybackState ps = this.state;
        MediaItem show = ps.show;
        if (ps.mode == 1) {
            long epgTime = ps.elapsed + (long) this.activity.getVideoPlayer().getTime();
            // Example: elapsed 3,000,000 ms plus player time 600,000 gives 3,600,000; with a
            // 3,540,000 ms show that is past the end, so a popup fires if the last one was over 20
            // s ago.
            if (show != null && epgTime > show.getDurationMillis() && this.lastPopupTime + 20000 < System.currentTimeMillis()) {
                // Stamping before scheduling keeps the following ticks, 333 ms apart, from
                // scheduling it again.
                this.lastPopupTime = System.currentTimeMillis();
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new RecordingPlayAction(this, show), 1);
                return;
            }

            if (this.activity.getChannelSwitchState() != 0) {
                this.activity.getChannelSwitchState();
            }
        }

        this.activity.getHud().updateTimeDisplay(show);
    }

    /**
     * Shows "<turn-off warning> <time left>. <cancel prompt>"; the prompt is the touch variant
     * while the player reports isPlaying and the press variant otherwise.
     */
    public final void warnAutoOff(int minutesLeft) {
        int promptRes = this.activity.getVideoPlayer().isPlaying() ? R.string.player_touch_to_cancel : R.string.player_press_to_cancel;
        String prompt = this.activity.getString(promptRes);
        String leftStr = TimeUtils.formatMinutesLeft(this.activity.getResources(), minutesLeft);
        String msg = this.activity.getString(R.string.player_warn_turn_off) + " " + leftStr + ". " + prompt;
        ViewUtils.showMessage(msg);
    }

    @Override
    public void run() {
        this.tickCount += 1;
        long currentTime = System.currentTimeMillis();
        // A pending channel-switch seek waits until lastPosition is more than 1 s old, and only in
        // mode 1.
        if (this.activity.getChannelSwitchState() != 0 && this.activity.getLastPosition() != 0L &&
                this.activity.getLastPosition() + 1000L < currentTime && this.state.mode == 1) {
            BasePlayer player = this.activity.getVideoPlayer();
            // Each switch-state unit moves 20 s: state 3 seeks 60 s past the current position, -2
            // seeks 40 s back.
            long seekTarget = this.state.elapsed + (long) player.getTime() + (long) this.activity.getChannelSwitchState() * 20000L;
            this.activity.seekTo(seekTarget);
            // Clearing both values makes the seek fire only once.
            this.activity.setChannelSwitchState(0);
            this.activity.setLastPosition(0L);
        }

        long ticks = this.tickCount;
        BasePlayer player = this.activity.getVideoPlayer();
        int isAudioTrack = player.getAudioTrack();
        // Display mode matching runs about every 1.33 s (every 4th tick), only when
        // getAudioTrack() returns 2 and the player is not paused.
        if (isAudioTrack == 2 && !player.isPaused() && ticks % 4 == 0L) {
            double sr = player.getSpeed();
            // Requires frameRateAuto and a speed value above 23; e.g. 23.976 passes, 0 does not.
            if (player.frameRateAuto && sr > 23.0) {
                MainApplication.AppAccessors accessors = MainApplication.accessors;
                // Display.Mode needs API 23; the player.timestamp check limits mode searches to
                // one per AppConfig.cacheTtl.
                if (MainApplication.AppAccessors.getInstance().isPremium() && Build.VERSION.SDK_INT >= 23
                        && player.timestamp + AppConfig.cacheTtl < System.currentTimeMillis()) {
                    // Stamped before the search, so a search that finds no mode still counts
                    // toward the limit.
                    player.timestamp = System.currentTimeMillis();
                    Activity act = player.state.activity;
                    if (act == null) {
                        Intrinsics.checkParameterIsNotNull(act, "activity");
                        throw null;
                    }

                    // Pick a display mode whose refresh rate is a multiple of the video frame rate.
                    List<Display.Mode> modes = DisplayModes.getSupportedModes(act);
                    // With fewer than two modes there is nothing to choose, so the window is left
                    // alone.
                    if (modes.size() >= 2) {
                        Collection<Double> displayHz = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(modes, 10));
                        Iterator<Display.Mode> it = modes.iterator();
                        while (it.hasNext()) {
                            displayHz.add((double) it.next().getRefreshRate());
                        }

                        // hzInt keeps the order of modes, so an index into it is also an index
                        // into modes.
                        List<Double> hzInt = CollectionsKt.toList(displayHz);
                        if (hzInt == null) {
                            Intrinsics.checkParameterIsNotNull(hzInt, "modes");
                            throw null;
                        }

                        // Builds the rounded rates for 1x to 10x the frame rate: for 23.976 these
                        // are 24, 48, 72, 96, 120 and so on up to 240.
                        Iterable<Integer> multiples = new IntRange(1, 10);
                        Collection videoMultipleRates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(multiples, 10));
                        Iterator<Integer> multipleIt = multiples.iterator();
                        while (multipleIt.hasNext()) {
                            double multiple = ((IntIterator) multipleIt).nextInt();
                            videoMultipleRates.add(MathKt.roundToInt(multiple * sr));
                        }

                        List multipleList = CollectionsKt.toList(videoMultipleRates);
                        List<Double> hzMultipleMatches = new ArrayList<>();
                        Iterator<Double> hzIt = hzInt.iterator();
                        while (hzIt.hasNext()) {
                            double hzVal = hzIt.next();
                            // Keeps a mode only when its rounded rate equals one of those: with
                            // modes at 50.0, 59.94 and 119.88 Hz, only 119.88 survives, because it
                            // rounds to 120.
                            if (multipleList.contains(MathKt.roundToInt(hzVal))) {
                                hzMultipleMatches.add(hzVal);
                            }
                        }

                        // Highest matching rate; a NaN rate is taken as soon as it is met.
                        Double bestHz = null;
                        Iterator<Double> bestHzIt = hzMultipleMatches.iterator();
                        if (bestHzIt.hasNext()) {
                            double candidate = bestHzIt.next();
                            if (Double.isNaN(candidate)) {
                                bestHz = candidate;
                            } else {
                                while (bestHzIt.hasNext()) {
                                    double nextCandidate = bestHzIt.next();
                                    if (Double.isNaN(nextCandidate)) {
                                        candidate = nextCandidate;
                                        break;
                                    }

                                    if (candidate < nextCandidate) {
                                        candidate = nextCandidate;
                                    }
                                }

                                bestHz = candidate;
                            }
                        }

                        int bestIndex;
                        if (bestHz != null) {
                            // indexOf returns the first mode with that rate, so among modes with
                            // equal rates the earliest wins; in the example this is index 2.
                            bestIndex = hzInt.indexOf(bestHz);
                        } else {
                            // No exact match: take the mode closest to a multiple of the frame rate.
                            List<Integer> matchIdx = new ArrayList<>();
                            List<Double> distances = new ArrayList<>();
                            int idx = 0;
                            for (int size = hzInt.size(); idx < size; idx++) {
                                double item = (double) hzInt.get(idx);
                                int step = 1;
                                while (step <= 10) {
                                    // Each mode is paired with the first step whose rounded
                                    // product equals its rounded rate, and the exact gap is kept
                                    // so the smallest can be chosen.
                                    if (MathKt.roundToInt(item) == MathKt.roundToInt((double) step * sr)) {
                                        matchIdx.add(idx);
                                        distances.add(Math.abs(item - (double) step * sr));
                                        break;
                                    }

                                    ++step;
                                }
                            }

                            if (!matchIdx.isEmpty()) {
                                Double minDiff = Collections.min(distances);
                                // distances and matchIdx grow together, so one index links a
                                // distance to its mode; on a tie the earlier mode wins.
                                Integer realIdx = matchIdx.get(distances.indexOf(minDiff));
                                Intrinsics.checkExpressionValueIsNotNull(realIdx, "found[minDiffIndex]");
                                bestIndex = realIdx;
                            } else {
                                bestIndex = -1;
                            }
                        }

                        // -1 leaves the current display mode untouched.
                        if (bestIndex != -1) {
                            Window window = act.getWindow();
                            Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                            WindowManager.LayoutParams layout = window.getAttributes();
                            // Setting preferredDisplayModeId and reapplying the attributes asks
                            // the system to switch the display to that mode.
                            layout.preferredDisplayModeId = modes.get(bestIndex).getModeId();
                            Window win = act.getWindow();
                            Intrinsics.checkExpressionValueIsNotNull(win, "activity.window");
                            win.setAttributes(layout);
                        }
                    }
                }
            }
        }

        PlayerActions.INSTANCE.updateTimers(this.state);
        // Every second tick, a PausedDialog is shown when getAudioTrack() returns 2, the player is
        // paused, nothing is queued and there has been no user activity for 30 s.
        if (this.tickCount % 2 == 0L && this.state.activity.getVideoPlayer().getAudioTrack() == 2
                && this.state.activity.getVideoPlayer().isPaused() && this.state.activity.isQueueEmpty()
                && System.currentTimeMillis() - this.activity.getLastActivityTime() > TimeUtils.secondsToMillis(30.0)) {
            new PausedDialog(this.state).show(this.activity);
        }

        this.activity.getQuickSwitchView().hide();
        // The label lets idle auto-off leave the minute block early while still reaching the HUD
        // progress update and the repost below.
        playerChecks:
        if (this.activity.getVideoPlayer().isReady()) {
            this.updateProgramInfo();
            // Timeout means more than hudDurationMs since the HUD was shown; e.g. shown at 10,000
            // with 5000 ms, it times out after 15,000.
            boolean isOverlayTimeout = (currentTime - this.activity.getHudShownTime()) > this.hudDurationMs;
            boolean isVideoPlaying = this.activity.getVideoPlayer().getAudioTrack() == 2;
            boolean isVideoPaused = this.activity.getVideoPlayer().isPaused();
            // This flag hides the HUD: only when timed out, visible, not paused and track 2, so a
            // paused player keeps its HUD.
            boolean shouldShowHud = isOverlayTimeout && this.activity.isOverlayVisible() && !isVideoPaused && isVideoPlaying;
            if (shouldShowHud) {
                this.activity.getHud().setVisibility(View.GONE);
                this.activity.setOverlayVisible(false);
            }

            // Within the timeout window a hidden HUD is shown again, so it stays up for the whole
            // hudDurationMs.
            if (!isOverlayTimeout && !this.activity.isOverlayVisible()) {
                this.activity.getHud().setVisibility(View.VISIBLE);
                this.activity.setOverlayVisible(true);
            }

            this.activity.getOverlayLayer().update();
            long diff = this.lastMinuteCheck + 60000;
            // lastMinuteCheck is reset to now rather than advanced by 60 s, so slow ticks push
            // later checks back.
            if (diff < currentTime) {
                this.lastMinuteCheck = System.currentTimeMillis();
                if (this.activity.getVideoPlayer().getAudioTrack() == 2 && !this.activity.getVideoPlayer().isPaused()) {
                    app.util.TextUtils2.noOpVarargs("played_for_minute", new Object[0]);
                }

                // Only one reminder is polled, so at most one sheet opens per minute block.
                Pair<WatchLaterModels.WatchLaterItem, Channel> nextReminder = TaskScheduler2.INSTANCE.getUiTasksAlt().pollReminder();
                if (nextReminder != null) {
                    PlayerActions.INSTANCE.showLiveNotifySheet(this.activity, nextReminder.getSecond(), nextReminder.getFirst(),
                            new ChannelTuneAction(this));
                }

                if (this.idleStopMinutes > 0) {
                    // Whole minutes idle, by integer division: 50.9 minutes gives 50.
                    diff = (System.currentTimeMillis() - this.activity.getLastActivityTime()) / TimeUtils.minutesToMillis(1.0);
                    // Example: a limit of 60 with 50 idle minutes leaves 10, which triggers the
                    // 10-minute warning.
                    long minutesLeft = (long) this.idleStopMinutes - diff;
                    // Each warning has its own activity flag (seek, menu, pending restore), which
                    // is set with it and blocks that warning on later checks.
                    if (minutesLeft == 10L && !this.activity.isSeekActive()) {
                        this.activity.setSeekActive(true);
                        this.warnAutoOff(10);
                    } else if (minutesLeft == 5L && !this.activity.isMenuVisible()) {
                        this.activity.setMenuVisible(true);
                        this.warnAutoOff(5);
                    } else if (minutesLeft == 1L && !this.activity.isPendingRestore()) {
                        this.activity.setPendingRestore(true);
                        this.warnAutoOff(1);
                    } else if (minutesLeft < 0L) {
                        app.util.TextUtils2.logAutoSwitchOff(this.state.mode == 0 ? "live" : "archive");
                        this.activity.finish();
                        break playerChecks;
                    }
                }

                // Closes only when the setting allows it, HDMI was plugged at start and is now
                // unplugged.
                if (this.ignoreHdmiEject && this.hdmiEjectActive && !CompatUtils.isHdmiPlugged()) {
                    DialogHelper helper = DialogHelper.INSTANCE;
                    MainApplication.AppAccessors accessors = MainApplication.accessors;
                    String message = MainApplication.AppAccessors.getInstance().getString(R.string.auto_turn_off_since_hdmi_off);
                    Intrinsics.checkExpressionValueIsNotNull(message, "MainApplication.app.getString(this)");
                    DialogHelper.showToastDefault(helper, message, null, 2);
                    app.util.TextUtils2.logAutoSwitchOff("hdmi");
                    this.activity.finish();
                } else if (this.state.channel.hidden) {
                    if (this.activity.getPendingSeek() == 0L) {
                        this.activity.setPendingSeek(System.currentTimeMillis());
                    } else if (this.activity.getPendingSeek() + 30000 < System.currentTimeMillis() &&
                            this.activity.getVideoPlayer().getAudioTrack() == 2 && !this.activity.getVideoPlayer().isPaused()) {
                        this.activity.setPendingSeek(System.currentTimeMillis());
                        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ProgressAction(this), 1);
                    }
                }
            }
        } else {
            // Until the player is ready, the HUD is kept visible.
            this.activity.getHud().setVisibility(View.VISIBLE);
            this.activity.setOverlayVisible(true);
        }

        // Progress is drawn on every tick, but only while the HUD is visible.
        if (this.activity.getHud().getVisibility() == View.VISIBLE) {
            this.activity.getHud().updateProgress(this.tickCount);
        }

        // Reposting after the work waits 333 ms from the end of this run, so the real period is
        // slightly longer than 333 ms.
        this.activity.getHandler().postDelayed(this, 333L);
    }

    /**
     * Reads settings once, so later changes to them do not affect this instance; both arguments
     * must be non-null.
     */
    public PlaybackWatchdog(PlayerActivity a, PlaybackState state) {
        if (a == null) {
            Intrinsics.checkParameterIsNotNull(a, "a");
            throw null;
        }

        if (state == null) {
            Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        }

        this.activity = a;
        this.state = state;
        this.idleStopMinutes = AppSettings.IdleStopPlayAfter.getInt();
        this.ignoreHdmiEject = !AppSettings.IgnoreHdmiEject.isEnabled();
        this.hdmiEjectActive = this.ignoreHdmiEject && CompatUtils.isHdmiPlugged();
        this.hudDurationMs = (long) AppSettings.ShowHudFor.getInt() * 1000;
        this.lastMinuteCheck = System.currentTimeMillis();
    }
}
