/*
 * Zero-argument callback for the watchlist item of ShowActionSheet: when invoked, it passes the
 * sheet's show to the UI task queue's add call, with 1 as the second argument.
 */
package app.player.dialogs;

import app.channels.TaskScheduler2;

public final class AddToWatchlistAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ShowActionSheet sheet;

    public AddToWatchlistAction(ShowActionSheet sheet) {
        super(0);
        this.sheet = sheet;
    }

    @Override
    public Object invoke() {
        TaskScheduler2.INSTANCE.getUiTasks().add(this.sheet.show, 1);
        return kotlin.Unit.INSTANCE;
    }
}
