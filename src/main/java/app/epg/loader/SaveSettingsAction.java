/*
 * Saves a channel-to-icon map to the main database, writing each entry through
 * ChannelIconsTable.putIcon inside one non-exclusive transaction.
 */
package app.epg.loader;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

import app.database.ChannelIconsTable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.MainApplication;

public final class SaveSettingsAction extends Lambda implements Function0 {
   public final Map icons;

   public SaveSettingsAction(Map icons) {
      super(0);
      this.icons = icons;
   }

   @Override
   public Object invoke() {
      SQLiteDatabase writableDatabase = MainApplication.accessors.getDatabase().getWritableDatabase();

      try {
         writableDatabase.beginTransactionNonExclusive();
         // One ContentValues is reused for every entry.
         ContentValues values = new ContentValues(2);
         Iterator iterator = this.icons.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            ChannelIconsTable.putIcon(writableDatabase, key, value, values);
         }

         // endTransaction in finally commits only when this line was reached, so one failing entry
         // discards every icon written in this call.
         writableDatabase.setTransactionSuccessful();
      } finally {
         writableDatabase.endTransaction();
      }

      return Unit.INSTANCE;
   }
}
