/*
 * Runnable that runs an EPG refresh only if the repository lock can be taken without waiting, and
 * releases the lock afterwards even on failure. A busy lock makes it return silently, with no log
 * entry or flag change.
 */
package app.channels;

import app.epg.loader.EpgLoader;

public final class EpgRefreshTask implements Runnable {
    public final EpgRepository this$0;

    public EpgRefreshTask(EpgRepository epgLoadScheduler) {
        this.this$0 = epgLoadScheduler;
    }

    @Override
    public final void run() {
        EpgRepository epgLoadScheduler = this.this$0;
        if (EpgRepository.getLock(epgLoadScheduler).tryAcquire()) {
            try {
                EpgLoader.refresh$default(new EpgLoader(), false, 1, null);
            } finally {
                EpgRepository.getLock(epgLoadScheduler).release();
            }
        }
    }
}
