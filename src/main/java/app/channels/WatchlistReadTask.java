/*
 * Runnable that stores one watch-later item with WatchLaterTable.insertWatchLater on the writable
 * database, on whatever thread runs it.
 */
package app.channels;

import android.database.sqlite.SQLiteDatabase;

import app.database.WatchLaterTable;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;

public final class WatchlistReadTask implements Runnable {
    public WatchlistReadTask(WatchLaterModels.WatchLaterItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getWritableDatabase();
        // Throws IllegalStateException when the database is null, before the insert.
        Intrinsics.checkExpressionValueIsNotNull(db, "MainApplication.db().writableDatabase");
        WatchLaterTable.insertWatchLater(db, item);
    }

    public final WatchLaterModels.WatchLaterItem item;
}
