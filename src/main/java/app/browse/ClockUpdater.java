/*
 * Self-reposting runnable that writes the current time into the owner fragment's clock view on the
 * fragment's handler.
 */
package app.browse;

import app.util2.TimeUtils;

public final class ClockUpdater implements Runnable {
    public int currentTick;
    public final MainFragment owner;

    public ClockUpdater(MainFragment owner) {
        this.owner = owner;
    }

    // Updates the clock every second and refreshes the menu every fifth tick
    @Override
    public void run() {
        MainFragment.access$getCurrentTime$p(this.owner).setText(TimeUtils.formatDate(System.currentTimeMillis()));
        // True at ticks 2, 7, 12 and so on, so the first refresh comes on the third run.
        if (this.currentTick % 5 == 2) {
            MainFragment.refreshMenuVisibility(this.owner);
        }
        this.currentTick++;
        // Keeps running until it is removed from this handler.
        MainFragment.getHandler(this.owner).postDelayed(this, 1000L);
    }
}
