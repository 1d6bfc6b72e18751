/*
 * Accept action of the resume prompt. It seeks the player activity to the position held by the
 * owning ResumeSeekPrompt.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SeekToLastPositionAction extends Lambda implements Function0 {
    public final ResumeSeekPrompt $seekAction;

    public SeekToLastPositionAction(ResumeSeekPrompt resumeSeekPrompt) {
        super(0);
        this.$seekAction = resumeSeekPrompt;
    }

    @Override
    public Object invoke() {
        // $timeLeft is the resume position in milliseconds, not a remaining time.
        this.$seekAction.$seekHost.$activity.seekTo(this.$seekAction.$timeLeft);
        return Unit.INSTANCE;
    }
}
