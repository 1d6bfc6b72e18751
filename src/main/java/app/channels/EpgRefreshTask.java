package app.channels;

import app.epg.loader.EpgLoader;

public final class EpgRefreshTask implements Runnable {
    public final EpgLoadScheduler this$0;

    public EpgRefreshTask(EpgLoadScheduler epgLoadScheduler) {
        this.this$0 = epgLoadScheduler;
    }

    @Override
    public final void run() {
        EpgLoadScheduler epgLoadScheduler = this.this$0;
        // If the permit is taken, this run does nothing. The finally block releases the permit
        // even when refresh throws.
        if (EpgLoadScheduler.getLock(epgLoadScheduler).tryAcquire()) {
            try {
                EpgLoader.refresh$default(new EpgLoader(), false, 1, null);
            } finally {
                EpgLoadScheduler.getLock(epgLoadScheduler).release();
            }
        }
    }
}
