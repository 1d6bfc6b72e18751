package app.playback.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import app.browse.model.Channel
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.playback.BasePlayer
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ChannelIconView

/**
 * One studio screen: its own light player (VideoPlayer) on its own surface or video view, with
 * the index and channel texts StudioActivity shows over it. The player is chosen once from
 * StudioCodec (0 falls back to Codec, then to the device kind): 1 ExoPlayer, 2 the platform
 * VideoView, anything else VLC. Every player starts muted; StudioActivity gives one screen the
 * sound.
 */
class VideoScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
	val player: VideoPlayer
	private val surfaceView: SurfaceView
	private val videoView: VideoView
	val textIndex: TextView
	val textHolder: View
	val channelIcon: ChannelIconView
	val channelTitle: TextView
	val showTitle: TextView

	/**
	 * The channel last bound; null until bindChannel runs.
	 */
	var channel: Channel? = null
		private set

	init {
		View.inflate(context, R.layout.video_screen_view, this)
		surfaceView = findViewById(R.id.video_screen_surface)
		videoView = findViewById(R.id.video_screen_video)
		textIndex = findViewById(R.id.video_screen_index)
		textHolder = findViewById(R.id.video_screen_text_holder)
		channelIcon = findViewById(R.id.video_screen_channel_icon)
		channelTitle = findViewById(R.id.video_screen_channel_title)
		showTitle = findViewById(R.id.video_screen_show_title)

		var codec = AppSettings.StudioCodec.getInt()
		if (codec == 0) codec = AppSettings.Codec.getInt()
		if (codec == 0 || codec == 4) codec = BasePlayer.factory.getDeviceKind()
		player = when (codec) {
			1 -> VideoPlayer.createExoPlayer(context)
			2 -> VideoPlayer.createNativePlayer(context)
			else -> VideoPlayer.createVlcPlayer(context)
		}
		player.initialize()
	}

	/**
	 * Plays channel on this screen. The stream address is resolved off the main thread by
	 * ChannelBindTask; callback runs once the stream started. A different channel than the one
	 * playing closes the old stream first.
	 */
	fun bindChannel(channel: Channel, callback: Function0<*>) {
		val channelChanged = this.channel != channel
		this.channel = channel
		TaskScheduler2.INSTANCE.scheduleDelayed(10, ChannelBindTask(this, callback, channelChanged))
	}

	fun pause() {
		player.pause()
	}

	fun stop() {
		player.pause()
	}

	fun resume() {
		player.resume()
	}

	/**
	 * A removed screen (or a closing studio) releases its player.
	 */
	override fun onDetachedFromWindow() {
		player.stop()
		super.onDetachedFromWindow()
	}

	companion object {
		@JvmStatic
		fun getSurfaceView(view: VideoScreenView): SurfaceView = view.surfaceView

		@JvmStatic
		fun getVideoView(view: VideoScreenView): VideoView = view.videoView
	}
}
