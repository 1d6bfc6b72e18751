/*
 * Opens nav.db at schema version 7 in write-ahead logging mode and builds it from the migrations
 * list, one Migration per table. onCreate calls create on every entry; onUpgrade calls create on
 * entries whose version() is above the old version and upgrade on the rest.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import app.channels.MetaStore.MetaSchema;

import app.util.TextUtils2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NavDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Entries run in list order; an exception in one goes to noOpThrowable and skips every entry
     * after it.
     */
    public final List<Migration> migrations = CollectionsKt.listOf(
            new Migration[] {
                    new PrefsTable(),
                    new WeightsTable(),
                    new ChannelIconsTable(),
                    new WatchLogTable(),
                    new WatchLaterTable(),
                    new MetaSchema()
            });

    public NavDatabaseHelper(Context context) {
        super(context, "nav.db", null, 7);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
        try {
            for (Migration migration : migrations) {
                migration.create(db);
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }

    /**
     * SQLiteOpenHelper calls onConfigure before onCreate or onUpgrade, so WAL is already on for
     * every migration step.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
        super.onConfigure(db);
        db.enableWriteAheadLogging();
    }

    /**
     * Upgrading from 5, an entry with version 6 is created and one with version 1 gets upgrade.
     * Because exceptions are swallowed, the database is still marked version 7 after a failed
     * step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
        try {
            String.format("database old version, updating %d -> %d", i, i2);
            for (Migration migration : migrations) {
                if (migration.version() > i) {
                    migration.create(db);
                } else {
                    migration.upgrade(db, i, i2);
                }
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
