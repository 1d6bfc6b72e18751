/*
 * Offers to resume the current program at its watched point. It turns the watched percentage into
 * a position and schedules a ResumeSeekPrompt when that position is past one minute.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.browse.model.EpgRecord;
import app.channels.TaskScheduler2;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ResumePositionAction extends Lambda implements Function0 {
    public final PlayerActivity $activity;

    public ResumePositionAction(PlayerActivity playerActivity) {
        super(0);
        this.$activity = playerActivity;
    }

    @Override
    public Object invoke() {
        EpgRecord program = this.$activity.getState().getCurrentProgram();
        if (program != null) {
            int percent = TaskScheduler2.INSTANCE.getUiTasksAlt().getWatchedPercent(program);
            // Unwatched programs (0 or below) and nearly finished ones (95 or above) get no
            // prompt.
            if (percent <= 0 || percent >= 95) {
                return Unit.INSTANCE;
            }
            // Dividing by 100 first truncates. A 3,600,000 ms program at 40% gives 36,000 × 40 =
            // 1,440,000 ms.
            long position = (program.getDuration() / ((long) 100)) * ((long) percent);
            if (position > 60000) {
                // The first readiness check runs after 100 ms. ResumeSeekPrompt reposts itself
                // from then on.
                this.$activity.getHandler().postDelayed(new ResumeSeekPrompt(this, position), 100);
            }
        }
        return Unit.INSTANCE;
    }
}
