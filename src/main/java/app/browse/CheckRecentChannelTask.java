/*
 * Polls every 500 ms until scheduler flag 16 is set. It then clears the fragment's pending state
 * once, and only if the time under "105" plus the sync interval is already in the past.
 */
package app.browse;

import app.config.AppConfig;
import app.channels.AppPrefs;
import app.channels.TaskScheduler2;

public final class CheckRecentChannelTask implements Runnable {
    public final MainFragment fragment;

    public CheckRecentChannelTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        if (TaskScheduler2.INSTANCE.hasFlag(16)) {
            // A missing "105" value reads as 0, so with no stored time the sum is earlier than the
            // current time and the pending state is cleared.
            if (AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasksAlt(), "105", 0L, 2) + AppConfig.syncInterval < System.currentTimeMillis()) {
                MainFragment.access$clearPending(this.fragment);
            }
        } else {
            MainFragment.getHandler(this.fragment).postDelayed(this, 500L);
        }
    }
}
