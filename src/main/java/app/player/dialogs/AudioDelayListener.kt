/*
 * Applies the tapped position `which` as the player's audio delay, saves it in the channel's meta
 * with 0 stored as null, then refreshes the owning PlayerDialog.
 */
package app.player.dialogs

import android.content.DialogInterface
import app.channels.TaskScheduler2

class AudioDelayListener(val owner: PlayerDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.controller.activity.videoPlayer.setAudioDelay(which.toLong())
        val meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(owner.controller.channel)
        meta.audioDelay = if(which == 0) null else which
        meta.apply()
        PlayerDialog.refresh(owner)
    }
}
