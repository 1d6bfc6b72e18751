/*
 * Stores one programme record per call into the database for its week, serving as the per-record
 * action of a batch write. The caller shares the per-week counter map and the SparseArray of open
 * databases, and must mark and end the transactions begun here. The ContentValues is reused for
 * every insert.
 */
package app.epg.loader;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import java.util.Map;

import app.browse.model.EpgRecord;
import app.database.EpgDatabaseManager;
import app.database.EpgProgramTable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StoreRecordAction extends Lambda implements Function1 {
   public final EpgDatabaseManager databaseManager;
   public final Map counts;
   public final SparseArray databases;
   public final ContentValues values;

   public StoreRecordAction(EpgDatabaseManager databaseManager, Map counts, SparseArray databases, ContentValues values) {
      super(1);
      this.databaseManager = databaseManager;
      this.counts = counts;
      this.databases = databases;
      this.values = values;
   }

   @Override
   public Object invoke(Object item) {
      EpgRecord record = (EpgRecord) item;

      // A week's counter starts at 1, so countValue reads 1, 2, 3… and the yield below fires on
      // the 399th, 799th… record of that week.
      int week = this.databaseManager.weekOf(record.start);
      Map counter = this.counts;
      Integer key = week;
      Object count = counter.get(key);
      if (count == null) {
         count = 1;
         counter.put(key, count);
      }

      int countValue = ((Number) count).intValue();
      counter.put(key, countValue + 1);
      SQLiteDatabase writableDatabase = (SQLiteDatabase) this.databases.get(week);
      // The first record of a week opens its database and begins a transaction that stays open
      // across calls.
      if (writableDatabase == null) {
         SQLiteOpenHelper helper = this.databaseManager.helperFor(record.start);
         // Records whose start has no database are skipped without an insert, though they were
         // already counted.
         if (helper == null) {
            String message = "dumping affect database out of range for " + week + " of " + record.start;
            return Unit.INSTANCE;
         }

         writableDatabase = helper.getWritableDatabase();
         writableDatabase.beginTransaction();
         this.databases.put(week, writableDatabase);
      }

      EpgProgramTable.insertProgram(writableDatabase, record, this.values);
      if (countValue % 400 == 399) {
         try {
            // Lets other database users run if they are waiting, pausing 30 ms after yielding;
            // failures are ignored so the writing goes on.
            writableDatabase.yieldIfContendedSafely(30L);
         } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
         }
      }

      return Unit.INSTANCE;
   }
}
