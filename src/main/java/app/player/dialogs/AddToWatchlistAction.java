package app.player.dialogs;

import app.channels.TaskScheduler2;

public final class AddToWatchlistAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final ShowActionSheet sheet;

    public AddToWatchlistAction(ShowActionSheet sheet) {
        super(0);
        this.sheet = sheet;
    }

    /**
     * Adds the sheet's show to the watchlist. No sheet is reopened afterwards.
     */
    @Override
    public Object a() {
        TaskScheduler2.INSTANCE.getWatchlist().add(this.sheet.show, 1);
        return f.j_2.a;
    }
}
