/*
 * Kotlin no-argument function object that writes one Meta as a key/json row into the META table
 * inside a non-exclusive transaction. That table declares UNIQUE (key) ON CONFLICT REPLACE, so
 * saving an id that already has a row replaces the old row.
 */
package app.channels;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaSaveAction extends Lambda implements Function0 {
    public final Meta meta;

    public MetaSaveAction(Meta meta) {
        super(0);
        this.meta = meta;
    }

    @Override
    public Object invoke() {
        SQLiteDatabase db = MainApplication.AppAccessors.getInstance().getDatabase().getWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            ContentValues values = new ContentValues();
            values.put("key", meta.getId());
            values.put("json", meta.toJson());
            db.insert("META", null, values);
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached, so an insert
            // exception rolls back.
            db.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
