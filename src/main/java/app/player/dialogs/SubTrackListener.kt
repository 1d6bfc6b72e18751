/*
 * Selects the tapped subtitle track on the player and stores its index in the channel's meta;
 * unlike the audio listeners, it does not refresh or reload the dialog.
 */
package app.player.dialogs

import android.content.DialogInterface
import app.channels.TaskScheduler2

class SubTrackListener(val owner: PlayerDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.controller.activity.videoPlayer.selectSubtitleTrack(which)

        val channel = owner.controller.channel
        val meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel)
        meta.subTrack = which
        meta.apply()
    }
}
