/*
 * Keeps the watch-later list in the WATCHLATER table. Each row records a program's title, season,
 * episode, episode name, channel and time span, plus when and in which mode it was added.
 * loadWatchLater reads every row into WatchLaterItem objects, and insertWatchLater writes one
 * item's program fields. deleteWatchLater removes rows by title, season, episode and episode name.
 * A null episode name is stored as "" on insert and matched as "" on delete, so the two sides
 * agree.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.channels.WatchLaterModels;

public final class WatchLaterTable extends Migration {

    @Override
    public int version() {
        return 5;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The table has no UNIQUE constraint and insert never sets ID, so the replace mode in
        // insertWatchLater finds no conflict. Adding the same program twice stores two rows, and a
        // later delete removes both.
        db.execSQL("CREATE TABLE IF NOT EXISTS WATCHLATER (" +
                "ID INTEGER PRIMARY KEY," +
                "NAME TEXT NOT NULL," +
                "SEASON INTEGER," +
                "EPISODE INTEGER," +
                "EP_NAME TEXT," +
                "ADDED INTEGER," +
                "MODE INTEGER," +
                "CHANNEL TEXT," +
                "STARTAT INTEGER," +
                "ENDAT INTEGER" +
                ")"
        );
        // Indexes season, episode and episode name, three of the four columns deleteWatchLater
        // filters on.
        db.execSQL("CREATE INDEX IF NOT EXISTS WATCHLATER_N_S_E_EN ON WATCHLATER(SEASON,EPISODE,EP_NAME)");
    }

    public static List<WatchLaterModels.WatchLaterItem> loadWatchLater(SQLiteDatabase db) {
        final List<WatchLaterModels.WatchLaterItem> res = new ArrayList<>(100);
        final Cursor cur = db.query("WATCHLATER", new String[]{
                "NAME",
                "SEASON",
                "EPISODE",
                "EP_NAME",
                "ADDED",
                "MODE",
                "CHANNEL",
                "STARTAT",
                "ENDAT",
        }, null, null, null, null, null);
        try {
            // An empty table skips the loop and returns an empty list. The initial capacity of 100
            // is only a sizing hint.
            if (cur.moveToFirst()) {
                final int idxName = cur.getColumnIndex("NAME");
                final int idxSeason = cur.getColumnIndex("SEASON");
                final int idxEpisode = cur.getColumnIndex("EPISODE");
                final int idxEpName = cur.getColumnIndex("EP_NAME");
                final int idxAdded = cur.getColumnIndex("ADDED");
                final int idxMode = cur.getColumnIndex("MODE");
                final int idxChannel = cur.getColumnIndex("CHANNEL");
                final int idxStartAt = cur.getColumnIndex("STARTAT");
                final int idxEndAt = cur.getColumnIndex("ENDAT");
                do {
                    final WatchLaterModels.WatchLaterItem item = new WatchLaterModels.WatchLaterItem(
                            cur.getString(idxName),
                            cur.getInt(idxSeason),
                            cur.getInt(idxEpisode),
                            cur.getString(idxEpName),
                            cur.getLong(idxAdded),
                            cur.getInt(idxMode),
                            cur.getString(idxChannel),
                            cur.getLong(idxStartAt),
                            cur.getLong(idxEndAt)
                    );
                    res.add(item);
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return res;
    }

    public static void insertWatchLater(SQLiteDatabase db, WatchLaterModels.WatchLaterItem bean) {
        final ContentValues cv = new ContentValues();

        cv.put("NAME", bean.epg.title);
        cv.put("SEASON", bean.epg.season);
        cv.put("EPISODE", bean.epg.episode);
        // SQL NULL never equals a bound parameter, so storing "" here is what lets
        // deleteWatchLater's EP_NAME=? match an item that has no episode name.
        cv.put("EP_NAME", bean.epg.subtitle != null ? bean.epg.subtitle : "");
        cv.put("ADDED", bean.added);
        cv.put("MODE", bean.mode);
        cv.put("CHANNEL", bean.epg.channelId);
        cv.put("STARTAT", bean.epg.start);
        cv.put("ENDAT", bean.epg.end);

        db.insertWithOnConflict("WATCHLATER", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteWatchLater(SQLiteDatabase db, WatchLaterModels.WatchLaterItem bean) {
        try {
            // The delete runs inside a transaction. endTransaction in finally commits only when
            // setTransactionSuccessful was reached, and rolls back otherwise.
            db.beginTransactionNonExclusive();

            // Season and episode are bound as strings. SQLite applies the INTEGER columns'
            // affinity to them, so "3" compares equal to a stored 3.
            db.delete("WATCHLATER", "NAME=? AND SEASON=? AND EPISODE=? AND EP_NAME=?", new String[]{
                    bean.epg.title,
                    Integer.toString(bean.epg.season),
                    Integer.toString(bean.epg.episode),
                    bean.epg.subtitle != null ? bean.epg.subtitle : "",
            });

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
