/*
 * Selects the tapped audio track on the player, stores its index in the channel's meta through
 * apply, then reloads the owning PlayerDialog.
 */
package app.player.dialogs

import android.content.DialogInterface
import app.channels.TaskScheduler2

class AudioTrackListener(val owner: PlayerDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.controller.activity.videoPlayer.selectAudioTrack(which)

        val analyticsTasks = TaskScheduler2.INSTANCE.getAnalyticsTasks()
        val meta = analyticsTasks.getMeta(owner.controller.channel)
        meta.audioTrack = which
        meta.apply()

        owner.reload()
    }
}
