/*
 * No-argument task that deletes one watch-later item from the writable database through
 * WatchLaterTable.deleteWatchLater and returns Unit; it does not touch any in-memory list.
 */
package app.channels;

import android.database.sqlite.SQLiteDatabase;

import app.database.WatchLaterTable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;

public final class WatchRecordWriteTask extends Lambda implements Function0 {
    public WatchRecordWriteTask(WatchLaterModels.WatchLaterItem item) {
        super(0);
        this.item = item;
    }

    @Override
    public Object invoke() {
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getWritableDatabase();
        // The Kotlin check throws IllegalStateException if the database is null, before the delete
        // runs.
        Intrinsics.checkExpressionValueIsNotNull(db, "MainApplication.db().writableDatabase");
        WatchLaterTable.deleteWatchLater(db, item);
        return Unit.INSTANCE;
    }

    public final WatchLaterModels.WatchLaterItem item;
}
