/*
 * Base for one table of nav.db: NavDatabaseHelper compares version() with the old database version
 * to choose create or upgrade, and the default upgrade only checks db for null.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public abstract class Migration {
    public abstract void create(SQLiteDatabase db);

    public abstract int version();

    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            return;
        } else {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
    }
}
