/*
 * Runnable that starts an EPG refresh only when the repository lock can be taken without waiting,
 * setting scheduler flag 256 first; when the lock is busy it logs to the loader's queue and
 * returns at once.
 */
package app.channels;

import app.epg.loader.EpgLoader;

public final class EpgLoadTask implements Runnable {
    public final EpgRepository this$0;

    public EpgLoadTask(EpgRepository epgLoadScheduler) {
        this.this$0 = epgLoadScheduler;
    }

    @Override
    public final void run() {
        EpgRepository epgLoadScheduler = this.this$0;
        if (epgLoadScheduler.lock.tryAcquire()) {
            try {
                TaskScheduler2.INSTANCE.setFlag(256, true);
                new EpgLoader().refresh(false);
            } finally {
                // Releasing in finally keeps a failing refresh from leaving the lock held for
                // later runs.
                epgLoadScheduler.lock.release();
            }
        } else {
            EpgLoader.getLogQueue().add("another EPG load in progress");
        }
    }
}
