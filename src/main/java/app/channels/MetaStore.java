/*
 * Keeps per-channel Meta objects in a concurrent map keyed by channel id and mirrors them in the
 * META table. execute loads the stored rows into the map, and getMeta hands out an existing or new
 * entry. saveMetas replaces both the table and the map with a fresh list of JSON strings.
 * MetaSchema creates the table, whose unique key column makes a repeated insert for one key
 * replace the earlier row.
 */
package app.channels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.io.CloseableKt;

import app.database.Migration;
import app.browse.model.Channel;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaStore extends TaskScheduler {
    /**
     * Initial capacity 300; the map is concurrent, so the putIfAbsent in getMeta is atomic.
     */
    public final ConcurrentHashMap<String, Meta> metas = new ConcurrentHashMap<>(300);

    @Override
    public void shutdown() {
    }

    @Override
    public void execute() {
        // Reads every META row into the map. Rows whose JSON fails to parse or parses to an empty
        // Meta are skipped, and entries for other keys already in the map stay. Any error is
        // swallowed after the cursor closes.
        try {

            SQLiteDatabase db = MainApplication.AppAccessors
                    .getInstance()
                    .getDatabase()
                    .getReadableDatabase();

            Cursor c = db.query(
                    "META",
                    new String[]{"key", "json"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            Throwable throwable = null;
            try {
                // On an empty table this returns early, and the finally block still closes the
                // cursor.
                if (!c.moveToFirst()) {
                    return;
                }
                int idxKey = c.getColumnIndex("key");
                int idxJson = c.getColumnIndex("json");
                do {
                    String key = c.getString(idxKey);
                    String json = c.getString(idxJson);
                    Meta meta = Meta.Companion.fromJson2(json);
                    if (meta != null && !meta.isEmpty()) {
                        Intrinsics.checkExpressionValueIsNotNull(key, "key");
                        metas.put(key, meta);
                    }
                } while (c.moveToNext());
            }
            catch (Throwable t) {
                throwable = t;
                throw t;
            }
            finally {
                CloseableKt.closeFinally(c, throwable);
            }
        }
        catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    /**
     * Get-or-create: a missing channel gets a blank Meta that holds only its id. When two threads
     * race, putIfAbsent keeps the first instance, so both callers hold the same object. A new
     * entry lives only in memory until it is saved.
     */
    public final Meta getMeta(Channel source) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(source, "channel");
            throw null;
        }

        final String chid = source.getId();
        Meta newMeta = metas.get(chid);
        if (newMeta == null) {
            newMeta = new Meta(source.getId(), null, null, null, null, null, null, null, null);
            Meta existing = metas.putIfAbsent(chid, newMeta);
            if (existing != null) {
                newMeta = existing;
            }
        }
        Intrinsics.checkExpressionValueIsNotNull(newMeta, "data.getOrPut(channel.id) { Meta(channel.id) }");
        return newMeta;
    }

    /**
     * Rewrites all metadata from a list of JSON strings. It wipes the table and the map, parses
     * each string into the map keyed by its id, then inserts every map entry in one transaction.
     * Strings that fail to parse are dropped, and when two strings share an id the later one is
     * kept.
     */
    public final void saveMetas(ArrayList<String> meta) {
        if (meta == null) {
            Intrinsics.checkParameterIsNotNull(meta, "meta");
            throw null;
        }

        SQLiteDatabase db = MainApplication.AppAccessors.getInstance().getDatabase().getWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            db.delete("META", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The map is cleared in the finally block, so it is emptied even if the delete throws.
            metas.clear();
        }

        for (String json : meta) {
            Meta item = Meta.Companion.fromJson2(json);
            if (item != null) {
                metas.put(item.getId(), item);
            }
        }

        db.beginTransactionNonExclusive();
        try {
            ContentValues values = new ContentValues();
            // One ContentValues object is reused; each put overwrites the previous key and json
            // before the insert.
            Collection<Meta> values2 = metas.values();
            for (Object obj : values2) {
                Meta m = (Meta) obj;
                values.put("key", m.getId());
                values.put("json", m.toJson());
                db.insert("META", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Schema step at version 6 that creates META. ON CONFLICT REPLACE on key makes an insert for
     * an existing key replace that row, which is what both MetaSaveAction and saveMetas write
     * through.
     */
    public static final class MetaSchema extends Migration {
        @Override
        public int version() {
            return 6;
        }

        @Override
        public void create(SQLiteDatabase db) {
            if (db == null) {
                Intrinsics.checkParameterIsNotNull(db, "db");
                throw null;
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS META (ID INTEGER PRIMARY KEY,key TEXT NOT NULL,json TEXT NOT NULL,UNIQUE (key) ON CONFLICT REPLACE)");
        }
    }
}
