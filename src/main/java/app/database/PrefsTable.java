/*
 * Stores string preferences as name and value pairs in the PREFS table and reads them all back as
 * a map. The UNIQUE(NAME) replace rule keeps one row per name, so writing a name again replaces
 * its value.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class PrefsTable extends Migration {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PREFS (" +
                "ID INTEGER PRIMARY KEY," +
                "NAME TEXT NOT NULL," +
                "VALUE TEXT NOT NULL" +
                ", UNIQUE (" +
                "NAME" +
                ") ON CONFLICT REPLACE" +
                ")"
        );
    }

    public static Map<String, String> loadPrefs(SQLiteDatabase db) {
        final Map<String, String> res = new HashMap<>(100);
        final Cursor cur = db.query("PREFS", new String[]{
                "NAME",
                "VALUE",
        }, null, null, null, null, null);
        try {
            // An empty table skips the loop and returns an empty map. Column indexes are looked up
            // once, before iterating.
            if (cur.moveToFirst()) {
                final int idxName = cur.getColumnIndex("NAME");
                final int idxValue = cur.getColumnIndex("VALUE");
                do {
                    res.put(cur.getString(idxName), cur.getString(idxValue));
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return res;
    }

}
