/*
 * Loads saved watch-later items from the database into the in-memory store. When the read fails
 * with SQLException, it creates the WATCHLATER table and its index on the writable connection so
 * later reads can succeed, and the store gets no items from this run.
 */
package app.channels;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import app.database.WatchLaterTable;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;

public final class WatchlaterDbInitializer implements Runnable {
    public WatchlaterDbInitializer(WatchLaterModels store) {
        this.store = store;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getReadableDatabase();
        try {
            Intrinsics.checkExpressionValueIsNotNull(db, "db");
            // Items are added one by one in the order loadWatchLater returns them.
            Iterator it = WatchLaterTable.loadWatchLater(db).iterator();
            while (it.hasNext()) {
                store.addItem((WatchLaterModels.WatchLaterItem) it.next());
            }
        } catch (SQLException e) {
            try {
                db = MainApplication.accessors.getDatabase().getWritableDatabase();
                new WatchLaterTable();
                Intrinsics.checkExpressionValueIsNotNull(db, "db2");
                // IF NOT EXISTS makes both statements do nothing when the table or index already
                // exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS WATCHLATER (ID INTEGER PRIMARY KEY,NAME TEXT NOT NULL,SEASON INTEGER,EPISODE INTEGER,EP_NAME TEXT,ADDED INTEGER,MODE INTEGER,CHANNEL TEXT,STARTAT INTEGER,ENDAT INTEGER)");
                db.execSQL("CREATE INDEX IF NOT EXISTS WATCHLATER_N_S_E_EN ON WATCHLATER(SEASON,EPISODE,EP_NAME)");
            } catch (Exception error) {
                app.util.TextUtils2.noOpThrowable(error);
            }
        }
    }

    public final WatchLaterModels store;
}
