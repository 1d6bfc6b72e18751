/*
 * Starts the group dialog flow for a channel by scheduling an EpgSearchTask built around this
 * lambda through TaskScheduler2 with the given activity. That task is the owner from which
 * GroupDialogRunnable and later lambdas reach the holder's activity.
 */
package app.provider.edit;

import android.app.Activity;

import app.browse.model.Channel;
import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowDialogLambda extends Lambda implements Function0 {
    public final Activity activity;
    public final Channel category;

    public ShowDialogLambda(Activity activity, Channel channel) {
        super(0);
        this.activity = activity;
        this.category = channel;
    }

    @Override
    public Object invoke() {
        TaskScheduler2.scheduleWithContext(TaskScheduler2.INSTANCE, this.activity, null, new EpgSearchTask(this), 2);
        return Unit.INSTANCE;
    }
}
