/*
 * Keeps one icon URL per channel name in the CHAN_ICONS table of nav.db as one Migration: create
 * builds the table, putIcon writes a row and findIconUrl reads it back.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.io.CloseableKt;

import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelIconsTable extends Migration {
    /**
     * Returns null for a null name, for no matching row and for any exception during the query;
     * the name is lowercased before matching, so only rows whose NAME was stored lowercase can be
     * found.
     */
    public static final String findIconUrl(SQLiteDatabase db, String str) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
        if (str == null)
            return null;
        try {
            Cursor query = db.query("CHAN_ICONS", new String[] { "URL" },
                    "NAME=?", new String[]{str.toLowerCase()}, null, null, null);
            String url = null;
            try {
                if (query.moveToFirst()) {
                    url = query.getString(query.getColumnIndex("URL"));
                }
            } catch (Throwable th2) {
                CloseableKt.closeFinally(query, th2);
                throw th2;
            }
            CloseableKt.closeFinally(query, null);
            return url;
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
        return null;
    }

    /**
     * NavDatabaseHelper.onUpgrade calls create only when version() exceeds the old version, so
     * with 1 an existing database gets the base upgrade instead.
     */
    @Override
    public int version() {
        return 1;
    }

    /**
     * ON CONFLICT REPLACE on the unique NAME makes a second insert for the same name replace the
     * earlier row, so putIcon acts as an upsert.
     */
    @Override
    public void create(SQLiteDatabase db) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        } else
            db.execSQL("CREATE TABLE IF NOT EXISTS CHAN_ICONS (ID INTEGER PRIMARY KEY,NAME TEXT NOT NULL,URL TEXT, UNIQUE (NAME) ON CONFLICT REPLACE)");
    }

    public static final void putIcon(SQLiteDatabase db, String name, String icon, ContentValues values) {
        ContentValues values2;
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
        if (icon != null) {
            // A caller-supplied ContentValues is reused and its NAME and URL overwritten; any
            // other keys it already holds are inserted too.
            if (values != null) {
                values2 = values;
            } else {
                values2 = new ContentValues();
            }

            values2.put("NAME", name);
            values2.put("URL", icon);
            db.insert("CHAN_ICONS", null, values2);
            return;
        }
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        throw null;
    }
}
