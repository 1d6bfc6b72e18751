package app.browse;

import f.Unit;
import f.d.a.Function0;
import app.util.collections.Lambda;

public final class SeekToLastPositionAction extends Lambda implements Function0 {
    public final ResumeSeekPrompt $seekAction;

    public SeekToLastPositionAction(ResumeSeekPrompt resumeSeekPrompt) {
        super(0);
        this.$seekAction = resumeSeekPrompt;
    }

    @Override
    public Object invoke() {
        // $timeLeft holds the resume position computed in ResumePositionAction, and the player
        // seeks there.
        this.$seekAction.$seekHost.$activity.seekTo(this.$seekAction.$timeLeft);
        return Unit.INSTANCE;
    }
}
