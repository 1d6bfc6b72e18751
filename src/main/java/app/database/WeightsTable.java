/*
 * Stores numeric weights per name, grouped by a one-character type, in the WEIGHTS table. The
 * UNIQUE(TYPE, NAME) replace rule keeps one row per pair, so insertWeight overwrites an earlier
 * weight. loadWeights returns the weights of one type, keyed by name.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class WeightsTable extends Migration {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS WEIGHTS (" +
                "ID INTEGER PRIMARY KEY," +
                "NAME TEXT NOT NULL," +
                "TYPE TEXT NOT NULL," +
                "WEIGHT INTEGER" +
                ", UNIQUE (" +
                "TYPE," +
                "NAME" +
                ") ON CONFLICT REPLACE" +
                ")"
        );
    }

    public static Map<String, Number> loadWeights(SQLiteDatabase db, char type) {
        final Map<String, Number> res = new HashMap<>(100);
        // The char becomes a one-character string, which matches how insertWeight stores TYPE.
        // Each weight comes back as a Double, and an empty result gives an empty map.
        final Cursor cur = db.query("WEIGHTS", new String[]{
                "NAME",
                "WEIGHT",
        }, "TYPE=?", new String[]{type + ""}, null, null, null);
        try {
            if (cur.moveToFirst()) {
                final int idxName = cur.getColumnIndex("NAME");
                final int idxWeight = cur.getColumnIndex("WEIGHT");
                do {
                    res.put(cur.getString(idxName), cur.getDouble(idxWeight));
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return res;
    }

    public static void insertWeight(SQLiteDatabase db, String name, char type, double weight, ContentValues cv) {
        // Example: calling insertWeight(db, "news", 'c', 2.0, null) and then the same with 3.5
        // leaves one row, and loadWeights(db, 'c') maps "news" to 3.5.
        if (cv == null) cv = new ContentValues(3);
        cv.put("TYPE", type + "");
        cv.put("NAME", name);
        cv.put("WEIGHT", weight);
        db.insert("WEIGHTS", null, cv);
    }

}
