/*
 * Splits EPG programme data into one SQLite file per week, named "epg", the week number in base
 * 36, then ".db". A six-week window, three weeks before the current one to two after, is fixed at
 * construction. initWindows must run before helperFor or forEachHelper can find anything, because
 * it creates the per-week helpers and schedules deletion of files outside the window. helperFor
 * maps a timestamp to its week's helper, forEachHelper runs a callback on every week's database,
 * and clearEpg empties them all.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import kotlin.io.CloseableKt;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.channels.TaskScheduler2;
import app.epg.loader.EpgLoader;

import kotlin.Unit;
import app.util.TextUtils2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import studio.daldefen.ottnavigatou.MainApplication;

public final class EpgDatabaseManager {
    public final SparseArray<WeekDatabaseHelper> helpers = new SparseArray<>();
    /**
     * The window comes from the clock once at construction and does not move later; if the current
     * week is 2800, it spans 2797 to 2802.
     */
    public final int firstWeek = weekOf(System.currentTimeMillis()) - 3;
    public final int lastWeek = weekOf(System.currentTimeMillis()) + 2;

    /**
     * Returns null when the timestamp's week lies outside the window, and also when initWindows
     * has not yet put a helper for that week, since SparseArray.get yields null for a missing key.
     */
    public final SQLiteOpenHelper helperFor(long j) {
        int access$weekOf = weekOf(j);
        if (access$weekOf < this.firstWeek || access$weekOf > this.lastWeek) {
            int i = this.firstWeek;
            int i2 = this.lastWeek;
            String.format("Requested week %d from %d but windowing %d..%d", new Object[]{
                    Integer.valueOf(access$weekOf), Long.valueOf(j), Integer.valueOf(i), Integer.valueOf(i2)});
            return null;
        }
        return (SQLiteOpenHelper) this.helpers.get(access$weekOf);
    }

    public final void initWindows() {
        ArrayList arrayList = new ArrayList();
        MainApplication application = MainApplication.accessors.getInstance();
        for (String name : application.databaseList()) {
            // For a file named epg25s.db, the text after "epg" is cut at the first dot to "25s",
            // which parses in base 36 as week 2800; companion files such as epg25s.db-journal give
            // the same week. A rest that is not base 36 makes parseInt throw out of this method.
            if (StringsKt.startsWith(name, "epg", false)) {
                String substring = name.substring(3);
                if (StringsKt.contains((CharSequence) substring, (CharSequence) ".",
                        false)) {
                    substring = (String) substring.substring(0, StringsKt.indexOf(substring, '.', 0, false));
                }
                int parseInt = Integer.parseInt(substring, 36);
                if (parseInt < this.firstWeek || parseInt > this.lastWeek) {
                    String.format("found old database %s (%s) of week %d", new Object[]{name, substring, Integer.valueOf(parseInt)});
                    arrayList.add(name);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new DeleteDatabasesTask(arrayList, application), 1);
        }
        // One helper per week, both ends included; constructing a SQLiteOpenHelper does not open
        // its file, which happens on the first getReadableDatabase or getWritableDatabase.
        int i = this.firstWeek;
        int i2 = this.lastWeek;
        if (i <= i2) {
            while (true) {
                helpers.put(i, new EpgDatabaseManager.WeekDatabaseHelper(application, i));
                if (i == i2) {
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Visits helpers in ascending week order; an exception from one week goes to noOpThrowable and
     * the loop continues with the next. A null callback throws.
     */
    public final void forEachHelper(Function1<? super SQLiteDatabase, Unit> function1) {
        if (function1 != null) {
            int size = this.helpers.size();
            for (int i = 0; i < size; i++) {
                WeekDatabaseHelper valueAt = (WeekDatabaseHelper) this.helpers.valueAt(i);
                try {
                    Intrinsics.checkExpressionValueIsNotNull(valueAt, "helper");
                    SQLiteDatabase db = valueAt.getReadableDatabase();
                    function1.invoke(db);
                } catch (Exception e) {
                    TextUtils2.noOpThrowable(e);
                }
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(function1, "r");
        throw null;
    }

    private static final class WeekDatabaseHelper extends SQLiteOpenHelper {
        public WeekDatabaseHelper(Context context, int i) {
            // Schema version 7; the file name is built from the week in base 36, matching what
            // initWindows parses back.
            super(context, "epg" + Integer.toString(i, CharsKt.checkRadix(36)) + ".db", null, 7);
            if (context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            }
        }

        /**
         * A database older than version 7 first gets the RATING column, then onCreate creates the
         * table if absent and adds any other missing columns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            if (sQLiteDatabase != null) {
                new EpgProgramTable();
                if (i < 7) {
                    sQLiteDatabase.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN RATING REAL");
                }
                onCreate(sQLiteDatabase);
                return;
            }
            Intrinsics.checkParameterIsNotNull(sQLiteDatabase, "db");
            throw null;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (db == null) {
                Intrinsics.checkParameterIsNotNull(db, "db");
                throw null;
            }
            new EpgProgramTable();
            // IF NOT EXISTS makes this a no-op on an existing table, so older tables are brought
            // up to date by the column checks below.
            db.execSQL("CREATE TABLE IF NOT EXISTS EPG_PROGRAM (ID INTEGER PRIMARY KEY,CHANNEL_ID TEXT NOT NULL,TIME_FROM INTEGER,TIME_TO INTEGER,TITLE TEXT,`DESC` TEXT,CATEGORY TEXT,ACTORS TEXT,DIRECTOR TEXT,YEAR INTEGER,SEASON INTEGER,EPISODE INTEGER,EP_NAME TEXT,COUNTRIES TEXT,AGE INTEGER,IMAGE TEXT,RATING REAL, UNIQUE (CHANNEL_ID,TIME_FROM,TIME_TO) ON CONFLICT REPLACE)");
            db.execSQL("CREATE INDEX IF NOT EXISTS EPG_PROGRAM_TF_TT_CI ON EPG_PROGRAM(TIME_FROM,TIME_TO,CHANNEL_ID)");
            // Limited to one row because only the column layout is needed; getColumnIndex returns
            // -1 for a missing column even when the table is empty.
            Cursor query = db.query("EPG_PROGRAM", null, null, null, null, null, null, "1");
            try {
                boolean z = query.getColumnIndex("SEASON") == -1;
                boolean z2 = query.getColumnIndex("EPISODE") == -1;
                boolean z3 = query.getColumnIndex("EP_NAME") == -1;
                boolean z4 = query.getColumnIndex("COUNTRIES") == -1;
                boolean z5 = query.getColumnIndex("AGE") == -1;
                boolean z6 = query.getColumnIndex("IMAGE") == -1;
                if (z) {
                    db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN SEASON INTEGER");
                }
                if (z2) {
                    db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN EPISODE INTEGER");
                }
                if (z3) {
                    db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN EP_NAME TEXT");
                }
                if (z4) {
                    db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN COUNTRIES TEXT");
                }
                if (z5) {
                    db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN AGE INTEGER");
                }
                if (z6) {
                    db.execSQL("ALTER TABLE EPG_PROGRAM ADD COLUMN IMAGE TEXT");
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(query, th);
                throw th;
            }
            CloseableKt.closeFinally(query, null);
        }
    }

    // 604800000 ms = one week
    public final int weekOf(long j) {
        // Integer division counts whole weeks since the epoch, so weeks start at 00:00 UTC on a
        // Thursday; 1,693,440,000,000 ms gives week 2800 and one millisecond earlier gives 2799.
        return (int) (j / 604800000L);
    }

    /**
     * Works on the helpers of the repository from MainApplication.accessors.getEpgRepository(),
     * not necessarily this instance, and posts a line such as "clearing EPG (2/6)" to EpgLoader's
     * log queue before each week.
     */
    public final void clearEpg() {
        SparseArray<WeekDatabaseHelper> sparseArray = MainApplication.accessors.getEpgRepository().helpers;
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            ConcurrentLinkedQueue<String> logQueue = EpgLoader.getLogQueue();
            StringBuilder outline17 = new StringBuilder("clearing EPG (");
            outline17.append(i + 1);
            outline17.append('/');
            outline17.append(sparseArray.size());
            outline17.append(')');
            logQueue.add(outline17.toString());
            SQLiteDatabase db = ((WeekDatabaseHelper) sparseArray.valueAt(i)).getWritableDatabase();
            try {
                // Each week's delete runs in its own transaction; if delete throws, endTransaction
                // rolls it back and the exception stops the weeks after it.
                db.beginTransaction();
                db.delete("EPG_PROGRAM", null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
