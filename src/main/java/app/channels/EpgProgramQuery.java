/*
 * Reads the EPG_PROGRAM rows for one channel that start after fromTime and end before toTime, in
 * TIME_FROM order, and appends each as a MediaItem to the caller's programs list. It is a
 * one-argument function over a SQLiteDatabase: the generic invoke casts its argument and delegates
 * to the typed one. All query inputs are fixed at construction.
 */
package app.channels;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.browse.model.MediaItem;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class EpgProgramQuery extends Lambda implements Function1 {
    public EpgProgramQuery(String[] columns, long fromTime, long toTime, String channelId, ArrayList programs) {
        super(1);
        this.columns = columns;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.channelId = channelId;
        this.programs = programs;
    }

    @Override
    public Object invoke(Object value) {
        invoke((SQLiteDatabase) value);
        return Unit.INSTANCE;
    }

    public final void invoke(final SQLiteDatabase db) {
        if (db != null) {
            final long millisPerSecond = 1000;
            // Both bounds are strict and checked against different columns. A program that starts
            // at or before fromTime, or ends at or after toTime, is left out. Selection values are
            // bound as arguments, not pasted into the SQL.
            final Cursor cursor = db.query("EPG_PROGRAM", columns, "TIME_FROM>? AND TIME_TO<? AND CHANNEL_ID=?", new String[]{String.valueOf(fromTime), String.valueOf(toTime), channelId}, null, null, "TIME_FROM");
            {
                Throwable error = null;

                try {
                    if (cursor.moveToFirst()) {
                        // Column indices are looked up once, before the loop
                        final int beginIx = cursor.getColumnIndex("TIME_FROM");
                        final int endIx = cursor.getColumnIndex("TIME_TO");
                        final int titleIx = cursor.getColumnIndex("TITLE");
                        final int seasonIx = cursor.getColumnIndex("SEASON");
                        final int episodeIx = cursor.getColumnIndex("EPISODE");
                        final int episodeTitileIx = cursor.getColumnIndex("EP_NAME");
                        do {

                            // Stored times are divided by 1000 with integer division, so 90500
                            // becomes 90.
                            final long begin = cursor.getLong(beginIx) / millisPerSecond;
                            final long end = cursor.getLong(endIx) / millisPerSecond;
                            final String title = cursor.getString(titleIx);

                            final int seasonNo = cursor.getInt(seasonIx);
                            final int episodeNo = cursor.getInt(episodeIx);
                            final String episodeTitle = cursor.getString(episodeTitileIx);

                            MediaItem program = new MediaItem(title, begin, end, null, (String) channelId, (String) title, 0, episodeTitle, seasonNo, episodeNo);
                            // Items are appended to the list passed in, so results accumulate when
                            // the same list is given to several queries.
                            programs.add(program);

                        } while (cursor.moveToNext());
                    }
                } catch (Throwable t) {
                    error = t;
                    throw t;
                } finally {
                    // closeFinally closes the cursor on both paths, and a throwable from the body
                    // is still rethrown by the catch above.
                    CloseableKt.closeFinally(cursor, error);
                }

                return;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
    }

    public final String[] columns;
    public final long fromTime;
    public final long toTime;
    public final String channelId;
    public final ArrayList programs;
}
