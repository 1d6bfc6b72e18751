/*
 * Waits until the player is in mode 1, getAudioTrack() returns 2 and playback is not paused. It
 * then shows a two-item sheet: decline, or seek to the stored position through
 * SeekToLastPositionAction.
 */
package app.browse;

import app.player.dialogs.EmptyAction;
import app.player.dialogs.OptionSheet;
import app.util2.TimeUtils;
import studio.daldefen.ottnavigatou.R;

public final class ResumeSeekPrompt implements Runnable {
    public final ResumePositionAction $seekHost;
    public final long $timeLeft;

    public ResumeSeekPrompt(ResumePositionAction resumePositionAction, long j) {
        this.$seekHost = resumePositionAction;
        this.$timeLeft = j;
    }

    @Override
    public void run() {
        // If any condition fails, this same runnable is reposted after 100 ms. Polling has no
        // limit and continues until all three conditions hold.
        if (this.$seekHost.$activity.getState().mode != 1 || this.$seekHost.$activity.getVideoPlayer().getAudioTrack() != 2 || this.$seekHost.$activity.getVideoPlayer().isPaused()) {
            this.$seekHost.$activity.getHandler().postDelayed(this, 100);
            return;
        }
        OptionSheet optionSheet = new OptionSheet(this.$seekHost.$activity.getString(R.string.archive_auto_seek_title), null);
        // The decline item uses a string resource id and EmptyAction, so choosing it runs nothing.
        optionSheet.addItem(null, null, R.string.archive_auto_seek_no, null, 0, EmptyAction.INSTANCE, false, false, null, null, null);
        // The label joins the yes text and the formatted $timeLeft. $timeLeft holds the resume
        // position in ms computed by ResumePositionAction.
        optionSheet.addItem(null, this.$seekHost.$activity.getString(R.string.archive_auto_seek_yes) + ' ' + TimeUtils.formatTime(this.$timeLeft), 0, null, 0, new SeekToLastPositionAction(this), false, false, null, null, null);
        optionSheet.show(this.$seekHost.$activity);
    }
}
