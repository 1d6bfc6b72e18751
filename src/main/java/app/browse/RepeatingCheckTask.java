/*
 * Runs once a minute while the fragment's activity exists and is not finishing. When the fragment
 * is resumed, it takes a due watch-later entry from pollDue and shows the live notify sheet for
 * its channel. An absent or finishing activity ends the loop because no repost is made.
 */
package app.browse;

import app.channels.TaskScheduler2;
import app.channels.WatchLaterModels;
import app.browse.model.Channel;
import app.util2.PlayerActions;

public final class RepeatingCheckTask implements Runnable {
    public final MainFragment fragment;

    public RepeatingCheckTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // While the fragment is not resumed, pollDue is not called, so nothing is taken from
            // the queue on that run.
            if (MainFragment.access$isResumed$p(this.fragment)) {
                kotlin.Pair pending = TaskScheduler2.INSTANCE.getUiTasks().pollDue();
                if (pending != null) {
                    // The pair holds the watch-later item first and its channel second.
                    PlayerActions.INSTANCE.showLiveNotifySheet(activity, (Channel) pending.getSecond(), (WatchLaterModels.WatchLaterItem) pending.getFirst(), new ChannelInfoAction(activity));
                }
            }
            MainFragment.getHandler(this.fragment).postDelayed(this, 60000L);
        }
    }
}
