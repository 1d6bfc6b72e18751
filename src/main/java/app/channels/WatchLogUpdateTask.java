/*
 * Records viewing progress for an EPG record in the watch log, but only when the new percent is
 * higher than the stored one. With reset set, the stored value is ignored and taken as -1, so any
 * percent of 0 or more is written. The record's progress and timestamp are set in memory before
 * the database write.
 */
package app.channels;

import android.database.sqlite.SQLiteDatabase;

import app.browse.model.EpgRecord;
import app.database.WatchLogTable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;

public final class WatchLogUpdateTask extends Lambda implements Function0 {
    public WatchLogUpdateTask(boolean z, EpgRecord entry, int i) {
        super(0);
        this.reset = z;
        this.entry = entry;
        this.percent = i;
    }

    @Override
    public Object invoke() {
        int seenPercent;
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getWritableDatabase();
        if (reset) {
            seenPercent = -1;
        } else {
            Intrinsics.checkExpressionValueIsNotNull(db, "db");
            seenPercent = WatchLogTable.getPercent(db, entry);
        }
        // Only a strictly higher value is saved: stored 40 and new 60 writes, stored 60 and new 60
        // does not.
        if (percent > seenPercent) {
            new StringBuilder("Updating watch log to ").append(percent).append("% for ").append(entry).toString();
            EpgRecord epgRecord = entry;
            epgRecord.progress = percent;
            epgRecord.timestamp = System.currentTimeMillis();
            // If savePercent throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the write back.
            db.beginTransactionNonExclusive();
            try {
                Intrinsics.checkExpressionValueIsNotNull(db, "db");
                WatchLogTable.savePercent(db, entry, percent, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            new StringBuilder("NOT updating watch log to ").append(percent).append("% since it was already seen to ").append(seenPercent).append('%').toString();
        }
        return Unit.INSTANCE;
    }

    public final boolean reset;
    public final int percent;
    public final EpgRecord entry;
}
