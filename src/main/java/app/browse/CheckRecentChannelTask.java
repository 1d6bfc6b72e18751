package app.browse;

import app.config.AppConfig;
import app.channels.AppPrefs;
import app.browse.data.Core;

public final class CheckRecentChannelTask implements Runnable {
    public final MainFragment fragment;

    public CheckRecentChannelTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        if (Core.instance.hasFlag(16)) {
            if (AppPrefs.getLong(Core.instance.getMainTasksAlt(), "105", 0L, 2) + AppConfig.syncInterval < System.currentTimeMillis()) {
                MainFragment.onDataReady(this.fragment);
            }
        } else {
            MainFragment.getHandler(this.fragment).postDelayed(this, 500L);
        }
    }
}
