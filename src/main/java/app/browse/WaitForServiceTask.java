/*
 * Polls every 100 ms on the fragment's handler until scheduler flag 16 is set. It then posts a
 * NotifyChannelTask to the shared main handler, creating that handler if needed, and stops
 * reposting. The null view reference makes that task run without a view check.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;

import app.channels.TaskScheduler2;
import app.util2.UiHelper;

public final class WaitForServiceTask implements Runnable {
    public final MainFragment fragment;

    public WaitForServiceTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        if (!TaskScheduler2.INSTANCE.hasFlag(16)) {
            MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
        } else {
            NotifyChannelTask notifyChannelTask = new NotifyChannelTask(null, this);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler mainHandler = UiHelper.mainHandler;
            (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(notifyChannelTask);
        }
    }
}
