/*
 * Tracks viewing progress per program in the WATCHLOG table, keyed by title, season, episode and
 * episode name through a unique index. savePercent writes or replaces a program's row with a new
 * percentage and the current time in LAST. getPercent and getPercentAndLast read one program's row
 * back, and loadRecent lists the newest rows. deleteOlderThan prunes rows by LAST, and
 * countWatchLog counts them. Writes and lookups store and match a null subtitle as "", and
 * loadRecent turns "" back into null.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.browse.model.EpgRecord;
import kotlin.Pair;

public final class WatchLogTable extends Migration {

    @Override
    public int version() {
        return 5;
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS WATCHLOG (" +
                "ID INTEGER PRIMARY KEY," +
                "NAME TEXT NOT NULL," +
                "SEASON INTEGER," +
                "EPISODE INTEGER," +
                "EP_NAME TEXT," +
                "PERCENT INTEGER," +
                "LAST INTEGER" +
                ")"
        );
        // This unique index is what makes savePercent's CONFLICT_REPLACE overwrite. A second save
        // with the same four values deletes the old row and inserts a new one with a new ID.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS WATCHLOG_N_S_E_EN ON WATCHLOG(NAME,SEASON,EPISODE,EP_NAME)");
        // Indexes LAST first, for deleteOlderThan's LAST<? and for loadRecent's LAST>? filter and
        // its ordering by LAST.
        db.execSQL("CREATE INDEX IF NOT EXISTS WATCHLOG_L_P ON WATCHLOG(LAST,PERCENT)");
    }

    public static int countWatchLog(SQLiteDatabase db) {
        final Cursor cur = db.rawQuery("SELECT COUNT(1) FROM WATCHLOG", null);
        try {
            // COUNT yields exactly one row, so -1 is returned only if the cursor has no first row.
            if (cur.moveToFirst()) {
                return cur.getInt(0);
            }
        } finally {
            cur.close();
        }
        return -1;
    }

    public static void savePercent(SQLiteDatabase db, EpgRecord bean, int percent, ContentValues cv) {
        // Passing a ContentValues lets a caller reuse one across many saves, since all six keys
        // are overwritten on each call. Example: saving 40 and then 75 for the same episode leaves
        // one row, with PERCENT 75 and the later LAST.
        if (cv == null) cv = new ContentValues();
        cv.put("NAME", bean.title);
        cv.put("SEASON", bean.season);
        cv.put("EPISODE", bean.episode);
        cv.put("EP_NAME", bean.subtitle != null ? bean.subtitle : "");
        cv.put("PERCENT", percent);
        cv.put("LAST", System.currentTimeMillis());

        db.insertWithOnConflict("WATCHLOG", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns 0 both when no row matches and when any exception is passed to TextUtils2.noOpThrowable. A 0
     * therefore does not tell the two cases apart. Only the first matching row is read.
     */
    public static int getPercent(SQLiteDatabase db, EpgRecord bean) {
        try {
            final Cursor cur = db.query("WATCHLOG", new String[]{
                            "PERCENT",
                    }, "NAME=? AND SEASON=? AND EPISODE=? AND EP_NAME=?",
                    new String[]{
                            bean.title,
                            String.valueOf(bean.season),
                            String.valueOf(bean.episode),
                            bean.subtitle != null ? bean.subtitle : "",
                    }, null, null,
                    null, "1");
            try {
                if (cur.moveToFirst()) {
                    // Read as a double and truncated, so a stored 42.9 yields 42.
                    return (int) cur.getDouble(cur.getColumnIndex("PERCENT"));
                }
            } finally {
                cur.close();
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
        return 0;
    }

    /**
     * Returns the progress percentage and LAST timestamp of the first row matching the program. It
     * returns null when no row matches or when the query throws.
     */
    public static Pair<Integer, Long> getPercentAndLast(SQLiteDatabase db, EpgRecord epg) {
        try {
            final Cursor cur = db.query("WATCHLOG", new String[]{
                            "PERCENT",
                            "LAST",
                    }, "NAME=? AND SEASON=? AND EPISODE=? AND EP_NAME=?",
                    new String[]{
                            epg.title,
                            String.valueOf(epg.season),
                            String.valueOf(epg.episode),
                            epg.subtitle != null ? epg.subtitle : "",
                    }, null, null,
                    null, "1");
            try {
                if (cur.moveToFirst()) {
                    final int percent = (int) cur.getDouble(cur.getColumnIndex("PERCENT"));
                    final long last = cur.getLong(cur.getColumnIndex("LAST"));

                    return new Pair<>(percent, last);
                }
            } finally {
                cur.close();
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
        return null;
    }

    /**
     * Returns the number of deleted rows. LAST's INTEGER affinity makes SQLite compare the bound
     * string as a number, so time 1000 removes rows whose LAST is 999 or less.
     */
    public static int deleteOlderThan(SQLiteDatabase db, long time) {
        return db.delete("WATCHLOG", "LAST<?", new String[]{String.valueOf(time)});
    }

    /**
     * Rows saved after since (ms, like LAST), newest first, at most limit of them, as records with
     * title, season, episode, subtitle ("" read as null), progress (PERCENT) and timestamp (LAST).
     */
    public static List<EpgRecord> loadRecent(SQLiteDatabase db, long since, int limit) {
        final List<EpgRecord> res = new ArrayList<>();
        final Cursor cur = db.query("WATCHLOG", new String[]{
                        "NAME",
                        "SEASON",
                        "EPISODE",
                        "EP_NAME",
                        "PERCENT",
                        "LAST",
                }, "LAST>?", new String[]{String.valueOf(since)}, null, null,
                "LAST DESC", String.valueOf(limit));
        try {
            // moveToNext from the cursor's initial position visits every row, including the first,
            // and does nothing on an empty result. Columns are read by their projection position,
            // 0 to 5.
            while (cur.moveToNext()) {
                final EpgRecord rec = new EpgRecord();
                rec.title = cur.getString(0);
                rec.season = cur.getInt(1);
                rec.episode = cur.getInt(2);
                final String epName = cur.getString(3);
                // Reverses savePercent's storing of a null subtitle as "".
                rec.subtitle = epName == null || epName.isEmpty() ? null : epName;
                rec.progress = (int) cur.getDouble(4);
                rec.timestamp = cur.getLong(5);
                res.add(rec);
            }
        } finally {
            cur.close();
        }
        return res;
    }

}
