/*
 * Defines the EPG_PROGRAM table of program guide entries and writes single entries into it. create
 * builds the table and its index, then checks an existing table's columns and adds any of six
 * later columns it lacks. upgrade adds RATING for databases older than version 7. insertProgram
 * flattens one EpgRecord into a row. The table's UNIQUE(CHANNEL_ID, TIME_FROM, TIME_TO) replace
 * rule makes a program with the same channel and time span overwrite the earlier row rather than
 * add a second one.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.browse.model.EpgRecord;

public final class EpgProgramTable extends Migration {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // DESC is quoted with backticks because it is an SQL keyword. The UNIQUE clause's ON
        // CONFLICT REPLACE applies to every plain INSERT, so callers need not pick a conflict
        // mode.
        db.execSQL("CREATE TABLE IF NOT EXISTS EPG_PROGRAM (" +
                "ID INTEGER PRIMARY KEY," +
                "CHANNEL_ID TEXT NOT NULL," +
                "TIME_FROM INTEGER," +
                "TIME_TO INTEGER," +
                "TITLE TEXT," +
                "`DESC` TEXT," +
                "CATEGORY TEXT," +
                "ACTORS TEXT," +
                "DIRECTOR TEXT," +
                "YEAR INTEGER," +
                "SEASON INTEGER," +
                "EPISODE INTEGER," +
                "EP_NAME TEXT," +
                "COUNTRIES TEXT," +
                "AGE INTEGER," +
                "IMAGE TEXT," +
                "RATING REAL" +
                ", UNIQUE (" +
                "CHANNEL_ID," +
                "TIME_FROM," +
                "TIME_TO" +
                ") ON CONFLICT REPLACE" +
                ")"
        );
        // TIME_FROM leads the index, so it serves lookups that filter by start time first, with
        // end time and channel narrowing further.
        db.execSQL("CREATE INDEX IF NOT EXISTS EPG_PROGRAM_TF_TT_CI ON EPG_PROGRAM(TIME_FROM,TIME_TO,CHANNEL_ID)");

        // adds the columns that an already existing table may lack
        final Cursor cursor = db.query(
                "EPG_PROGRAM",
                null,
                null,
                null,
                null,
                null,
                null,
                "1"
        );
        try {
            // Limit 1 keeps the probe query cheap. The cursor knows its column list even when the
            // table is empty, so getColumnIndex returns -1 only for a column that is really
            // absent.
            if (cursor.getColumnIndex("SEASON") == -1) {
                db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN SEASON INTEGER");
            }
            if (cursor.getColumnIndex("EPISODE") == -1) {
                db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN EPISODE INTEGER");
            }
            if (cursor.getColumnIndex("EP_NAME") == -1) {
                db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN EP_NAME TEXT");
            }
            if (cursor.getColumnIndex("COUNTRIES") == -1) {
                db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN COUNTRIES TEXT");
            }
            if (cursor.getColumnIndex("AGE") == -1) {
                db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN AGE INTEGER");
            }
            if (cursor.getColumnIndex("IMAGE") == -1) {
                db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN IMAGE TEXT");
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN RATING REAL");
        }
    }

    public static void insertProgram(SQLiteDatabase db, EpgRecord epg, ContentValues cv) {
        // A null database makes the call a silent no-op. A caller may reuse one ContentValues
        // across many inserts, since each call overwrites every key it uses.
        if (db == null) return;
        if (cv == null) cv = new ContentValues(20);

        cv.put("CHANNEL_ID", epg.channelId);
        cv.put("TIME_FROM", epg.start);
        cv.put("TIME_TO", epg.end);
        cv.put("TITLE", epg.title);
        cv.put("DESC", epg.getDescription());
        // List fields go through TextUtils2.joinStrings with '|' before being stored in TEXT columns.
        cv.put("CATEGORY", app.util.TextUtils2.joinStrings('|', epg.getCategories()));
        cv.put("ACTORS", app.util.TextUtils2.joinStrings('|', epg.getActors()));
        cv.put("DIRECTOR", app.util.TextUtils2.joinStrings('|', epg.getDirectors()));
        cv.put("YEAR", epg.ageRating);
        cv.put("SEASON", epg.season);
        cv.put("EPISODE", epg.episode);
        cv.put("EP_NAME", epg.subtitle);
        cv.put("COUNTRIES", app.util.TextUtils2.joinStrings('|', epg.getCountries()));
        cv.put("AGE", epg.rank);
        cv.put("IMAGE", epg.logo);
        cv.put("RATING", epg.score);

        db.insert("EPG_PROGRAM", null, cv);
    }

}
