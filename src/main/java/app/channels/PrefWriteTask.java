/*
 * Stores one preference name and value as a row in the PREFS table when invoked. AppPrefs.putValue
 * creates one task per changed value and hands it to TaskScheduler2, so writes run after the
 * in-memory cache is already updated.
 */
package app.channels;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;

public final class PrefWriteTask extends Lambda implements Function0 {
    public final String prefName;
    public final String prefValue;

    public PrefWriteTask(String name, String value) {
        super(0);
        this.prefName = name;
        this.prefValue = value;
    }

    @Override
    public Object invoke() {
        String pref = this.prefName;
        String value = this.prefValue;
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("NAME", pref);
            values.put("VALUE", value);
            // Adds a row per call; NAME and VALUE are the column names used for the pair.
            db.insert("PREFS", null, values);
            db.setTransactionSuccessful();
        } finally {
            // In the finally, so a failed insert rolls back rather than leaving the transaction
            // open.
            db.endTransaction();
        }
        // Function0 needs a return value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
