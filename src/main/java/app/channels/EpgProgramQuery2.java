/*
 * Kotlin one-argument function run against an open SQLite database. It reads EPG_PROGRAM rows for
 * one channel id within a time window, turns each row into an EpgRecord wrapped in a MediaItem,
 * and appends them to a collection supplied by the caller. The constructor captures the selected
 * columns, the inside-or-overlap mode flag, the window bounds and the target collection. invoke
 * returns Unit, so results reach the caller only through that collection.
 */
package app.channels;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;

public final class EpgProgramQuery2 extends Lambda implements Function1 {
    public final String[] $columns;
    public final String $id;
    /**
     * Filled in place by invoke; rows are appended, so anything already in it is kept.
     */
    public final Collection $results;
    public final boolean $this_queryChannelProgram;
    public final long $timeFrom;
    public final long $timeTo;

    public EpgProgramQuery2(String[] strArr, boolean z, long j, long j2, String str, Collection collection) {
        super(1);
        this.$columns = strArr;
        this.$this_queryChannelProgram = z;
        this.$timeFrom = j;
        this.$timeTo = j2;
        this.$id = str;
        this.$results = collection;
    }

    @Override
    public Object invoke(Object obj) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        if (sQLiteDatabase == null) {
            Intrinsics.checkParameterIsNotNull(sQLiteDatabase, "db");
            throw null;
        }
        String[] strArr = this.$columns;
        boolean z = this.$this_queryChannelProgram;
        // z: programs lying inside the range; otherwise: programs overlapping the range
        Cursor query = sQLiteDatabase.query("EPG_PROGRAM", strArr, z ? "TIME_FROM>? AND TIME_TO<? AND CHANNEL_ID=?" : "TIME_FROM<? AND TIME_TO>? AND CHANNEL_ID=?", z ? new String[]{String.valueOf(this.$timeFrom), String.valueOf(this.$timeTo), this.$id} : new String[]{String.valueOf(this.$timeTo), String.valueOf(this.$timeFrom), this.$id}, null, null, null);
        Throwable th = null;
        try {
            Cursor cursor = query;
            // An empty result skips the loop and adds nothing, and the cursor is still closed in
            // finally.
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the row loop, from the projection in
                // $columns.
                int columnIndex = cursor.getColumnIndex("TIME_FROM");
                int columnIndex2 = cursor.getColumnIndex("TIME_TO");
                int columnIndex3 = cursor.getColumnIndex("TITLE");
                int columnIndex4 = cursor.getColumnIndex("DESC");
                int columnIndex5 = cursor.getColumnIndex("CATEGORY");
                int columnIndex6 = cursor.getColumnIndex("ACTORS");
                int columnIndex7 = cursor.getColumnIndex("DIRECTOR");
                int columnIndex8 = cursor.getColumnIndex("SEASON");
                int columnIndex9 = cursor.getColumnIndex("EPISODE");
                int columnIndex10 = cursor.getColumnIndex("EP_NAME");
                int columnIndex11 = cursor.getColumnIndex("YEAR");
                int columnIndex12 = cursor.getColumnIndex("COUNTRIES");
                int columnIndex13 = cursor.getColumnIndex("AGE");
                int columnIndex14 = cursor.getColumnIndex("IMAGE");
                int columnIndex15 = cursor.getColumnIndex("RATING");
                do {
                    long j = cursor.getLong(columnIndex);
                    long j2 = cursor.getLong(columnIndex2);
                    String string = cursor.getString(columnIndex3);
                    String string2 = cursor.getString(columnIndex4);
                    String string3 = cursor.getString(columnIndex5);
                    String string4 = cursor.getString(columnIndex6);
                    String string5 = cursor.getString(columnIndex7);
                    int i = cursor.getInt(columnIndex11);
                    Object companion = EpgRecord.Companion;
                    String str = this.$id;
                    // Title and description must be non-null. A null in either column throws here
                    // and the read stops, leaving the rows added so far in $results.
                    Intrinsics.checkExpressionValueIsNotNull((Object) string, "title");
                    Intrinsics.checkExpressionValueIsNotNull((Object) string2, "desc");
                    EpgRecord epgRecord = new EpgRecord(j, j2, str, string, string2, string3, string4, string5, i);
                    int i2 = cursor.getInt(columnIndex8);
                    int i3 = cursor.getInt(columnIndex9);
                    String string6 = cursor.getString(columnIndex10);
                    double d2 = cursor.getDouble(columnIndex15);
                    epgRecord.season = i2;
                    epgRecord.episode = i3;
                    epgRecord.subtitle = string6;
                    String string7 = cursor.getString(columnIndex12);
                    // Countries must likewise be non-null before the value is passed to
                    // setCountries.
                    Intrinsics.checkExpressionValueIsNotNull((Object) string7, "c.getString(idxCountry)");
                    epgRecord.setCountries(string7);
                    epgRecord.rank = cursor.getInt(columnIndex13);
                    epgRecord.logo = cursor.getString(columnIndex14);
                    // Ratings below 1 are not copied, so a row rated 0.5 leaves score as the
                    // constructor set it, while 7.2 is stored.
                    if (d2 >= ((double) 1)) {
                        epgRecord.score = d2;
                    }
                    MediaItem mediaItem = new MediaItem(epgRecord);
                    this.$results.add(mediaItem);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th2) {
            th = th2;
            // The exception is kept before rethrowing so that closeFinally attaches any failure to
            // close to it instead of hiding it.
            throw th2;
        } finally {
            CloseableKt.closeFinally(query, th);
        }
        return Unit.INSTANCE;
    }
}
