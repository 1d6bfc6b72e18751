package app.player.dialogs

import app.channels.TaskScheduler2
import app.player.input.PlaybackState
import studio.daldefen.ottnavigatou.R

/**
 * The sound and subtitle choices of the player menu for the playing stream: audio tracks,
 * subtitle tracks and audio delay. Each is a sheet whose item ids are the values the listeners
 * apply and keep for the channel (track index, delay in ms); the audio sheets show again after a
 * choice, with it checked.
 */
class PlayerDialog(val controller: PlaybackState) {

	fun showAudioTracks() {
		val player = controller.activity.videoPlayer
		val saved = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(controller.channel).audioTrack
		val sheet = OptionSheet(R.string.player_menu_audio_title)
		sheet.listener = AudioTrackListener(this)
		for (track in player.audioTracks) {
			sheet.addItem(id = track.index, title = track.label, checked = track.index == saved)
		}
		sheet.show(controller.activity)
	}

	fun showSubtitles() {
		val player = controller.activity.videoPlayer
		val saved = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(controller.channel).subTrack
		val sheet = OptionSheet(R.string.player_menu_subtitles_title)
		sheet.listener = SubTrackListener(this)
		for (track in player.subtitleTracks) {
			sheet.addItem(id = track.index, title = track.label, checked = track.index == saved)
		}
		sheet.show(controller.activity)
	}

	/**
	 * Delays of 0 to 2000 ms in steps of 100.
	 */
	fun showAudioDelay() {
		val current = controller.activity.videoPlayer.audioDelay
		val sheet = OptionSheet(R.string.player_menu_audio_delay_title)
		sheet.listener = AudioDelayListener(this)
		for (delay in 0..2000 step 100) {
			sheet.addItem(id = delay, title = "$delay ms", checked = delay.toLong() == current)
		}
		sheet.show(controller.activity)
	}

	fun reload() {
		showAudioTracks()
	}

	companion object {
		@JvmStatic
		fun refresh(dialog: PlayerDialog) {
			dialog.showAudioDelay()
		}
	}
}
