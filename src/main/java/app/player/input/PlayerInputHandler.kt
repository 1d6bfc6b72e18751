/*
 * Turns remote-control keys, mouse-wheel scrolls, digit presses and speech-recognition results
 * into player actions: opening dialogs, switching channels, seeking, changing volume and entering
 * picture-in-picture. handleKeyEvent first asks PlayerActions for a configured action number and
 * runs it. Only when no action is mapped does it fall back to fixed key codes. handleVoiceResult
 * gets its input after postPremiumAction has posted a SpeechRecognitionTask. It matches the spoken
 * words to channels and posts a QuickSwitchUpdateRunnable to the main thread. All paths read and
 * change the shared PlayerActivity and PlaybackState passed to the constructor.
 */
package app.player.input

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.util.Rational
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.browse.model.Channel
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.player.dialogs.BrowseWidget
import app.player.dialogs.ChannelNumberSwitcher
import app.player.dialogs.DpadKeyAdjustListener
import app.player.dialogs.OffsetTimeView
import app.player.dialogs.PlayerMenuDialog
import app.player.dialogs.PresetClickListener
import app.player.dialogs.ShowDescriptionPopup
import app.ott.core.player.dialogs.ArchiveDialog
import app.util2.PlayerActions
import app.util2.UiHelper
import app.util2.ViewUtils
import androidx.appcompat.app.AppCompatDialog
import app.util.TextUtils2
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.PlayerActivity
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.utils.CompatUtils
import unnamed.QuickSwitchUpdateRunnable
import unnamed.ValueStepClickListener

/**
 * Holds no state of its own apart from the audio manager, so every decision reads the live
 * activity and state at the moment of the event.
 */
class PlayerInputHandler(
    @JvmField val activity: PlayerActivity,
    @JvmField val state: PlaybackState
) {

    /**
     * Used by every volume and mute path, for both keys and scroll-wheel events.
     */
    private val audioManager: AudioManager =
        activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Returns true when the key was consumed. A mapped action also calls touchActivity, and isLive
     * tells it whether to treat the event as interaction. Actions 10 to 13, 17 and 18 leave isLive
     * false.
     */
    @SuppressLint("SwitchIntDef")
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        var isLive = false

        val nativeAction = PlayerActions.INSTANCE.mapKeyCode(keyCode, state)
        // -1: the key has no configured player action
        if (nativeAction != -1) {

            when (nativeAction) {
                1 -> {
                    PlayerMenuDialog(state).show(activity)
                    isLive = true
                }

                2 -> {
                    // Browse dialogs open only while the activity's queue is empty; otherwise the
                    // key just counts as interaction.
                    if (activity.isQueueEmpty
                    ) {
                        BrowseWidget(
                            state
                        ).setupDialog(activity)
                    } else isLive = true
                }

                3 -> {
                    if (activity.isQueueEmpty
                    ) {
                        BrowseWidget(
                            state,
                            5,
                            channel = state.channel,
                            filter = state.breadcrumb
                        ).setupDialog(activity)
                    } else isLive = true
                }

                4 -> {
                    if (activity.isQueueEmpty) activity.refreshQuickSwitch(false)
                    isLive = true
                }

                5 -> {
                    if (activity.isQueueEmpty) activity.refreshQuickSwitch(true)
                    isLive = true
                }

                6 -> {
                    PlayerMenuDialog(state).previousChannel()
                    isLive = true
                }

                7 -> {
                    PlayerActions.INSTANCE.showSeekDialog(state)
                    isLive = true
                }

                8 -> {
                    if (activity.isQueueEmpty
                    ) {
                        BrowseWidget(
                            state,
                            3
                        ).setupDialog(activity)
                    } else isLive = true
                }

                // Toggles pause: a paused player resumes through resumeArchive, a playing one
                // pauses. onToggle receives the new paused flag so the UI can match it.
                9 -> {
                    val vp = state.activity.videoPlayer
                    if (vp.isPaused) {
                        vp.resumeArchive()
                        activity.onToggle(false)
                    } else {
                        vp.pause(true)
                        activity.onToggle(true)
                    }
                    isLive = true
                }

                10 -> {
                    // When CompatUtils reports that the volume was not changed, the method returns
                    // false at once, so the key stays unhandled and touchActivity is skipped.
                    if (!CompatUtils.adjustVolume(audioManager, -1, state.activity.videoPlayer)) return false
                    activity.overlayLayer.mode = 1
                }

                11 -> {
                    if (!CompatUtils.adjustVolume(audioManager, 1, state.activity.videoPlayer)) return false
                    activity.overlayLayer.mode = 1
                }

                12 -> postPremiumAction()

                13 -> {
                    if (!CompatUtils.toggleMute(audioManager, state.activity.videoPlayer)) return false
                    activity.overlayLayer.mode = 1
                }

                14 -> {
                    // Picture-in-picture needs API 26 or later. The ratio follows the current
                    // video width and height, kept within the platform's allowed range.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        if (MainApplication.AppAccessors.getInstance().isPremium) {
                            val pipBuilder = PictureInPictureParams.Builder()
                            val vw = state.activity.videoPlayer.videoWidth
                            val vh = state.activity.videoPlayer.videoHeight
                            // A zero width or height leaves the aspect ratio unset. A 4000x1000
                            // video gives 4/1, which is above 239/100, so the ratio is clamped to
                            // 239/100.
                            if (vw > 0 && vh > 0) {
                                var ratio = Rational(vw, vh)
                                val maxRatio = Rational(239, 100)
                                val minRatio = Rational(100, 239)
                                if (ratio > maxRatio) ratio = maxRatio
                                else if (ratio < minRatio) ratio = minRatio
                                pipBuilder.setAspectRatio(ratio)
                            }
                            state.activity.enterPictureInPictureMode(pipBuilder.build())
                        } else {
                            ViewUtils.showMessageRes(R.string.feature_requires_premium)
                        }
                    } else
                        ViewUtils.showMessageRes(R.string.err_need_newer_android)
                }

                15 -> {
                    // In mode 1 this restarts playback of the current channel from position 0. In
                    // other modes it only acts when the channel is hidden, scheduling
                    // ResumeRecordingAction with a delay of 10 on the task scheduler.
                    if (state.mode == 1) state.activity.startPlayback(
                        0,
                        null,
                        state.channel,
                        null, 0
                    )
                    else if (state.channel.hidden) TaskScheduler2.INSTANCE.scheduleDelayed(
                        10, ResumeRecordingAction(this)
                    )
                    isLive = true
                }

                16 -> {
                    // Builds a manual offset dialog around a shared OffsetTimeView. The four step
                    // buttons pass indices 0 to 3, for minus1, minus10, plus1 and plus10, and all
                    // change the same wrap. OK hands the chosen value to RewindAction and closes
                    // the dialog.
                    val wrap = OffsetTimeView()
                    val dialog = AppCompatDialog(activity, 0)
                    if (AppSettings.TransparentWindows.isEnabled)
                        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(true)
                    dialog.setContentView(R.layout.manual_seek_widget)
                    val vMinus1 = dialog.findViewById<View>(R.id.minus1)!!
                    val vMinus10 = dialog.findViewById<View>(R.id.minus10)!!
                    val vPlus1 = dialog.findViewById<View>(R.id.plus1)!!
                    val vPlus10 = dialog.findViewById<View>(R.id.plus10)!!
                    wrap.statusView = dialog.findViewById<View>(R.id.status)!! as TextView
                    val vOk = dialog.findViewById<View>(R.id.ok)!!
                    // Refreshing before any click fills the status text with the starting value.
                    wrap.refresh()
                    vMinus1.setOnClickListener(ValueStepClickListener(0, wrap))
                    vMinus10.setOnClickListener(ValueStepClickListener(1, wrap))
                    vPlus1.setOnClickListener(ValueStepClickListener(2, wrap))
                    vPlus10.setOnClickListener(ValueStepClickListener(3, wrap))
                    vOk.setOnClickListener(PresetClickListener(wrap, RewindAction(this), dialog))
                    // Focus starts on OK, and its key listener lets d-pad presses change the value
                    // without moving focus to the step buttons.
                    vOk.setOnKeyListener(DpadKeyAdjustListener(wrap))
                    vOk.requestFocus()
                    dialog.show()
                    isLive = true
                }

                17 ->
                    ShowDescriptionPopup(state).setupDialog(activity)

                18 -> ArchiveDialog(state).show(false)

                19 -> {
                    // Actions 19 and 20 differ only in the boolean passed to playArchive. Both
                    // apply only in mode 0 on a hidden channel.
                    if (state.mode == 0 && state.channel.hidden) PlayerActions.INSTANCE.playArchive(
                        state,
                        true
                    )
                    isLive = true
                }

                20 -> {
                    if (state.mode == 0 && state.channel.hidden) PlayerActions.INSTANCE.playArchive(
                        state,
                        false
                    )
                    isLive = true
                }

                else -> isLive = true
            }
            activity.touchActivity(isLive)
            return true
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_MEDIA_STEP_FORWARD -> {
                // longer key holds move in bigger steps
                var af = 1
                // Thresholds: repeat counts 0 to 14 give 1, 15 to 39 give 3, and 40 or more give
                // 5.
                if (event.repeatCount >= 15) af = 3
                if (event.repeatCount >= 40) af = 5
                if (activity.isQueueEmpty) {
                    // Only mode 1 moves the seek preview. Each unit of channelSwitchState is 20000
                    // ms. For example, elapsed 60000, player time 5000 and a state of 2 give
                    // (60000 + 5000 + 40000) / 1000 = 105 seconds on the bar. lastPosition records
                    // when the last step happened.
                    if (state.mode == 1) {
                        activity.channelSwitchState += af
                        activity.lastPosition = System.currentTimeMillis()
                        val seek = activity.findViewById<DiscreteSeekBar>(R.id.seek_bar)
                        val tv = activity.videoPlayer.time
                        val el = state.elapsed
                        val playbackPause: Long = 20000
                        seek.progress = ((el + tv + activity.channelSwitchState * playbackPause) / 1000).toInt()
                        // Overlay mode 4 shows the seek bar; the volume paths use mode 1.
                        activity.overlayLayer.mode = 4
                    }
                }
                activity.touchActivity(true)
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_F7, KeyEvent.KEYCODE_MEDIA_REWIND,
            KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> {
                var af = 1
                if (event.repeatCount >= 15) af = 3
                if (event.repeatCount >= 40) af = 5
                if (activity.isQueueEmpty) {
                    if (state.mode == 1) {
                        // Same stepping as the right key, but subtracted. Unlike the right key, in
                        // mode 0 on a hidden channel it starts archive playback with false.
                        activity.channelSwitchState -= af
                        activity.lastPosition = System.currentTimeMillis()
                        val seek = activity.findViewById<DiscreteSeekBar>(R.id.seek_bar)
                        val tv = activity.videoPlayer.time
                        val el = state.elapsed
                        val playbackPause: Long = 20000
                        seek.progress = ((el + tv + activity.channelSwitchState * playbackPause) / 1000).toInt()
                        activity.overlayLayer.mode = 4
                    } else if (state.mode == 0 && state.channel.hidden)
                        PlayerActions.INSTANCE.playArchive(state, false)
                }
                activity.touchActivity(true)
                return true
            }
            KeyEvent.KEYCODE_SLASH -> {
                // Shift plus slash goes to the previous channel; slash alone goes to the next.
                if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    PlayerMenuDialog(state).previousChannel()
                } else {
                    PlayerMenuDialog(state).nextChannel()
                }
                return true
            }

            // These three keys toggle a setting but still return false, so the caller treats the
            // event as unhandled.
            KeyEvent.KEYCODE_CAPTIONS -> {
                PlayerMenuDialog(state).toggleSubtitles()
                return false
            }

            KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK -> {
                PlayerMenuDialog(state).toggleAudioTrack()
                return false
            }

            KeyEvent.KEYCODE_TV_NETWORK -> {
                PlayerMenuDialog(state).toggleAspectRatio()
                return false
            }

            else -> return false
        }
    }

    /**
     * Handles only scroll events from pointer-class devices. Negative vertical scroll lowers the
     * volume and positive raises it, and the result of adjustVolume is returned. A zero scroll is
     * consumed with no change.
     */
    fun handleMotionEvent(event: MotionEvent): Boolean {
        if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != InputDevice.SOURCE_CLASS_POINTER || event.action != MotionEvent.ACTION_SCROLL) return false
        val ad = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
        if (ad < 0) {
            activity.overlayLayer.mode = 1
            return CompatUtils.adjustVolume(audioManager, -1, state.activity.videoPlayer)
        } else if (ad > 0) {
            activity.overlayLayer.mode = 1
            return CompatUtils.adjustVolume(audioManager, 1, state.activity.videoPlayer)
        }
        return true
    }

    /**
     * Premium users get a SpeechRecognitionTask posted on the main looper; others see a message.
     * The shared UiHelper handler is created on first use so that later posts reuse it.
     */
    fun postPremiumAction() {
        if (MainApplication.AppAccessors.getInstance().isPremium) {
            val action = SpeechRecognitionTask(null, this)
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = Handler(Looper.getMainLooper())
            }
            (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(action)
        } else
            ViewUtils.showMessageRes(R.string.feature_requires_premium)
    }

    /**
     * Looks at no more than the first five recognition results, in the order the recognizer
     * returned them, and stops at the first one that matches. A null intent, a missing extra or an
     * empty list does nothing. If no item matches, the raw items are posted with mode 2.
     */
    fun handleVoiceResult(results: Intent?) {
        val items = results?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.take(5) ?: return
        if (items.isEmpty()) return
        TextUtils2.noOpWithArgs(items.toString(), items.size, 0, "playerRecognize")
        val filteredChannels = java.util.ArrayList<Channel>()
        for (str in items) {
            // A numeric phrase is first looked up as a channel number. If no channel has that
            // number, the same phrase is then tried as a name search below.
            if (TextUtils2.isNumeric(str)) {
                val num = TextUtils2.parseIntOrDefault(str, 0)
                val channel = num.let {
                    TaskScheduler2.dbTasks.findChannelByNumber(
                        it, true, true
                    )
                }
                if (channel != null) {
                    TextUtils2.noOpWithArgs(str, 1, 0, "playerRecognizeNum")
                    if (UiHelper.mainHandler == null) {
                        UiHelper.mainHandler = Handler(Looper.getMainLooper())
                    }
                    (UiHelper.mainHandler ?: Handler(Looper.getMainLooper()))
                        .post(QuickSwitchUpdateRunnable(0, null, this,
                            channel))

                    return
                }
            }
            // The list is cleared for each phrase, so a later phrase's matches never mix with an
            // earlier one's.
            filteredChannels.clear()
            TaskScheduler2.cache.forEachChannel(
                null, ChannelSearchFilter(
                    str,
                    filteredChannels
                )
            )
            if (filteredChannels.isNotEmpty()) {
                TextUtils2.noOpWithArgs(str, filteredChannels.size, 0, "playerRecognizeName")
                // Sorting is skipped for a single match. Otherwise ChannelMatchComparator orders
                // the matches against the spoken phrase before the runnable posts them in mode 1.
                if (filteredChannels.size > 1) filteredChannels.sortWith(ChannelMatchComparator(str))
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = Handler(Looper.getMainLooper())
                }
                (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(
                    QuickSwitchUpdateRunnable(1, null, this,
                        filteredChannels
                    )
                )
                return
            }
        }
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = Handler(Looper.getMainLooper())
        }
        (UiHelper.mainHandler ?: Handler(Looper.getMainLooper()))
            .post(QuickSwitchUpdateRunnable(2, null, this, items))
    }

    /**
     * Handles digit keys 0 to 9 for premium users only; other keys, and all keys for non-premium
     * users, return false. The digit value is passed on, so KEYCODE_7 minus KEYCODE_0 gives 7 as
     * the first digit of the channel number, and ChannelSwitchAction receives the finished entry.
     */
    fun handleDigitKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && MainApplication.AppAccessors.getInstance().isPremium) {
            val ipTip = ChannelNumberSwitcher(ChannelSwitchAction(this))
            ipTip.show(state.activity, keyCode - KeyEvent.KEYCODE_0)
            return true
        }
        return false
    }
}
