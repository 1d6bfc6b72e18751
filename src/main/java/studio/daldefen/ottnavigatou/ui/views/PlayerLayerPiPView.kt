/*
 * Shows a second, picture-in-picture video player in a FrameLayout whose corner and size come from
 * app settings. setPlayerState must run first, because it stores the shared PlaybackState and
 * creates the player that every other method uses. updateLayout also needs videoSurface to be
 * assigned and the view's layoutParams to be FrameLayout.LayoutParams. Channel loading is handed
 * off: with no action it goes to PipStreamLoader through TaskScheduler2, and with an action it
 * goes to PipStartTask posted on the main looper. close stops playback, detaches the surface and
 * hides the view.
 */
package studio.daldefen.ottnavigatou.ui.views

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.browse.model.Channel
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.player.input.PlaybackState
import app.playback.BasePlayer
import app.playback.view.PipStartTask
import app.playback.view.PipStreamLoader
import app.playback.view.VideoPlayer
import app.util2.UiHelper
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.PlayerActivity

class PlayerLayerPiPView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Both sizes are set only by updateLayout and stay 0 until it runs.
     */
    private var height: Int = 0
    private var width: Int = 0
    /**
     * Channel currently shown in the PiP window; reading it before assignment throws.
     */
    lateinit var channel: Channel
    lateinit var player: VideoPlayer
    private lateinit var playerState: PlaybackState
    lateinit var videoSurface: SurfaceView
    /**
     * Flipped on each toggleSound call; only this class can change it.
     */
    var soundSwapped: Boolean = false
        private set

    /**
     * Acts only while visible, so a second call does nothing once visibility is GONE. The player
     * is halted before its surface is removed and cleared.
     */
    fun close() {
        if (this.visibility == View.VISIBLE) {
            this.player.halt()
            removeView(this.videoSurface)
            this.player.surface = null
            this.visibility = View.GONE
        }
    }

    /**
     * Swaps channels: the PiP loads the main player's channel, and the activity starts playback of
     * the PiP's previous channel. This happens only in mode 0 and only when the two channels
     * differ. The old PiP channel is captured before switchChannel runs.
     */
    fun openChannelInPlayer() {
        val channel: Channel = playerState.channel
        val value: Channel = this.channel
        val mode: Int = this.playerState.mode
        if (mode == 0 && value != channel) {
            // A live stream in the PiP is closed before the new channel is loaded.
            if (this.player.isLiveStream()) {
                close()
            }
            switchChannel(channel)
            this.playerState.activity.startPlayback(0, null, value, null, 0)
        }
    }

    fun pause() {
        if (visibility == View.VISIBLE) {
            player.resume()
        }
    }

    fun resume() {
        if (visibility == View.VISIBLE) {
            player.pause()
        }
    }

    /**
     * Picks the codec in three steps: the PiP codec setting, then the general Codec setting if
     * that is 0, then the device kind if that is also 0. A result of 1 creates ExoPlayer and any
     * other value creates VLC. For example, PiP 0 and Codec 2 give VLC.
     */
    fun setPlayerState(playerState: PlaybackState) {
        this.playerState = playerState
        val mode: Int = AppSettings.PictureInPictureCodec.getInt()
        val resolvedMode = if (mode == 0) AppSettings.Codec.getInt() else mode
        val finalMode = if (resolvedMode == 0) BasePlayer.factory.getDeviceKind() else resolvedMode
        this.player = if (finalMode == 1) VideoPlayer.createExoPlayer(
                playerState.activity) else VideoPlayer.createVlcPlayer(playerState.activity)
    }

    fun stopPlayer() {
        player.stop()
    }

    /**
     * With a null action, loading is scheduled on TaskScheduler2 with a delay argument of 10.
     * Otherwise a PipStartTask is posted to the main thread.
     */
    fun switchChannel(channel: Channel, action: String? = null) {
        if (action == null) {
            var _channel: Channel = channel
            TaskScheduler2.INSTANCE.scheduleDelayed(10, PipStreamLoader(this, _channel))
        } else {
            var task = PipStartTask(null, this, channel, action)
            // Creates the shared main handler on first use so later calls reuse it.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = Handler(Looper.getMainLooper())
            }
            var handler = UiHelper.mainHandler
            handler = if (handler == null) Handler(Looper.getMainLooper()) else handler
            handler.post(task)
        }
    }

    /**
     * Toggles mute on both the main activity's player and the PiP player together.
     */
    fun toggleSound() {
        soundSwapped = !soundSwapped
        playerState.activity.getVideoPlayer().toggleMute()
        player.toggleMute()
    }

    fun updateLayout() {
        val layout = this.layoutParams as LayoutParams
        val layoutPos: String? = AppSettings.PictureInPicturePos.getValue()
        // Screen corner of the PiP window; top-right by default
        val gravity: Int = when (layoutPos) {
            "bl" -> 8388691
            "br" -> 8388693
            "tl" -> 8388659
            else -> 8388661
        }
        layout.gravity = gravity
        // The size setting is a percentage. At 30 on a 1920x1080 display, the scale is 0.3, so
        // width = 576 and height = 324.
        val scale: Double = AppSettings.PictureInPictureSize.getInt().toDouble() * 0.01
        val res: Resources = MainApplication.getInstance().getResources()

        // Using min and max makes the size independent of orientation. Width comes from the longer
        // side and height from the shorter side, so the window keeps the screen's aspect ratio.
        val minScreenSize: Int = Math.min(res.getDisplayMetrics().heightPixels,
                res.getDisplayMetrics().widthPixels)
        val maxScreenSize: Int = Math.max(res.getDisplayMetrics().heightPixels,
                res.getDisplayMetrics().widthPixels)
        width = (maxScreenSize * scale).toInt()
        layout.width = width
        height = (minScreenSize * scale).toInt()
        layout.height = height
        this.layoutParams = layout
        // The surface is given the same size as the PiP window.
        val surfaceLayout = LayoutParams(layout.width, layout.height)
        surfaceLayout.gravity = 49
        this.videoSurface.layoutParams = surfaceLayout
    }
}
