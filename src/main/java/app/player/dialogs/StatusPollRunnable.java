/*
 * Trampoline that calls PollingStatusDialog.poll, which schedules a fresh instance one second
 * later.
 */
package app.player.dialogs;

public final class StatusPollRunnable implements Runnable {
    public final PollingStatusDialog owner;

    public StatusPollRunnable(PollingStatusDialog pollingStatusDialog) {
        this.owner = pollingStatusDialog;
    }

    @Override
    public final void run() {
        this.owner.poll();
    }
}
