/*
 * Keeps preferences as strings in an in-memory map that execute fills from the PREFS table, and
 * serves typed reads (int, long, comma lists, per-channel zoom and codec) from that map. Writes go
 * through putValue, which updates the map at once and schedules a PrefWriteTask to store the pair,
 * skipping values that did not change. execute also copies several AppSettings values into static
 * fields of other classes, schedules a ReleaseTask, and sets flag 16 on TaskScheduler2. Until the
 * table is loaded, reads of keys not yet written fall back to their defaults.
 */
package app.channels;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.config.AppSettings;
import app.database.PrefsTable;
import app.database.WatchLogTable;
import app.util2.ItemComparatorsKt;
import app.util2.TimeUtils;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;

public final class AppPrefs extends TaskScheduler {
    /**
     * Shared by every getter and by putValue; numbers and lists are held in their string form, so
     * "5" and 5L read back the same way.
     */
    public final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>(100);

    @Override // app.channels.TaskScheduler
    public void execute() {
        try {
            TimeUtils.useLongFormat = app.config.AppSettings.TimeAmPm.isEnabled();
            ItemComparatorsKt.sortMode = app.config.AppSettings.ChannelSortMode.getInt();
            TaskScheduler2.INSTANCE.setDebugMode(app.config.AppSettings.ChildMode.isEnabled());
            TaskScheduler2.INSTANCE.setVerbose(app.config.AppSettings.DealerMode.isEnabled());
            SQLiteDatabase db = MainApplication.accessors.getDatabase().getReadableDatabase();
            // putAll overwrites any entry already written under the same key with the stored
            // value.
            this.cache.putAll(PrefsTable.loadPrefs(db));
            // Queues a ReleaseTask for this instance with a delay argument of 10000.
            scheduleOnce(new ReleaseTask(this), 10000L);
        } catch (Exception exception) {
            // Failures while loading are swallowed, so the cache may stay partly or wholly empty.
            app.util.TextUtils2.noOpThrowable(exception);
        }
        // Outside the try, so flag 16 is set even when loading threw.
        TaskScheduler2.INSTANCE.setFlag(16, true);
    }

    @Override // app.channels.TaskScheduler
    public void shutdown() {
    }

    public final void incrementCounter(String key) {
        // A missing key reads as 0, so the first increment stores "1".
        long current = getLong(key, 0L);
        putNumber(key, Long.valueOf(current + 1L));
    }

    /**
     * Returns defaultValue for an absent key; otherwise the cached text and the default are handed
     * to parseIntOrDefault.
     */
    public final int getInt(String name, int defaultValue) {
        String value = getString2(name, null);
        if (value == null) {
            return defaultValue;
        }
        String tag = "pref:" + name;
        return app.util.TextUtils2.parseIntOrDefault(value, defaultValue);
    }

    public final long getLong(String name, long defaultValue) {
        String value = getString2(name, null);
        if (value == null) {
            return defaultValue;
        }
        String tag = "pref:" + name;
        return app.util.TextUtils2.parseLongOrDefault(value, defaultValue);
    }

    /**
     * Follows the default-argument mask: bit 2 set means the caller left defaultValue out, so i =
     * 2 gives getLong(str, 0).
     */
    public static long getLong$default(AppPrefs appPrefs, String str, long j, int i) {
        if ((i & 2) != 0) {
            j = 0;
        }
        return appPrefs.getLong(str, j);
    }

    public final String getString2(String name, String str) {
        // A ConcurrentHashMap cannot hold null values, so null here means the key is absent and
        // str is returned.
        String str2 = this.cache.get(name);
        return str2 != null ? str2 : str;
    }

    public static String getString2$default(AppPrefs appPrefs, String str, String str2, int i) {
        if ((i & 2) != 0) {
            str2 = null;
        }
        return appPrefs.getString2(str, str2);
    }

    public static List getListPref$default(AppPrefs appPrefs, String name, List defaultValue, int i) {
        if ((i & 2) != 0) {
            defaultValue = EmptyList.INSTANCE;
        }
        String value = appPrefs.getString2(name, null);
        // Splits on commas without trimming: "4,7" gives ["4", "7"], and an empty stored string
        // gives a one-item list holding "".
        List value2 = value != null ? kotlin.text.StringsKt.split(value, new char[]{','}, false, 0) : null;
        if (value2 == null) {
            return defaultValue;
        }
        return value2;
    }

    public final int getZoom(String channelId) {
        // A per-channel entry wins; otherwise the global ResizeMode string, which may be null, is
        // parsed instead.
        String channelValue = this.cache.get("zoom_ch_" + channelId);
        if (channelValue != null) {
            return app.config.AppSettings.prefs.parseZoom(channelValue);
        }
        return app.config.AppSettings.prefs.parseZoom(app.config.AppSettings.prefs.getPreferences().getString(AppSettings.ResizeMode.key, null));
    }

    public final void setZoom(String channelId, int zoom) {
        // Goes through putValue, so the change is cached at once and persisted by a scheduled
        // PrefWriteTask.
        putValue("zoom_ch_" + channelId, app.config.AppSettings.prefs.formatZoom(zoom));
    }

    public final int getCodec(String channelId) {
        String channelValue = this.cache.get("codec_ch_" + channelId);
        if (channelValue != null) {
            // Matches on hashCode, then equals: 49, 51 and 52 are the codes of "1", "3" and "4".
            // Any other text, or an absent entry, falls through to 0.
            switch (channelValue.hashCode()) {
                case 49:
                    if (channelValue.equals("1")) {
                        return 1;
                    }
                    break;
                case 51:
                    if (channelValue.equals("3")) {
                        return 3;
                    }
                    break;
                case 52:
                    if (channelValue.equals("4")) {
                        return 4;
                    }
                    break;
            }
        }
        return 0;
    }

    public final void setCodec(String channelId, Integer value) {
        // The codec matching the global setting is stored as 0
        int v = (value == null || value.intValue() == AppSettings.Codec.getInt()) ? 0 : 0 | value.intValue();
        putNumber("codec_ch_" + channelId, Integer.valueOf(v));
    }

    public final void setWeekMarker(boolean enabled) {
        // Stores now plus 604800000 ms (seven days) when enabled, or just now when disabled, as
        // decimal text.
        putNumber("109", Long.valueOf(System.currentTimeMillis() + (enabled ? 7 * 24 * 60 * 60 * 1000L : 0L)));
    }

    public final void setWeekMarkerAlt(boolean enabled) {
        putNumber("110", Long.valueOf(System.currentTimeMillis() + (enabled ? 7 * 24 * 60 * 60 * 1000L : 0L)));
    }

    public final void setWeekMarkerThird(boolean enabled) {
        putNumber("108", Long.valueOf(System.currentTimeMillis() + (enabled ? 7 * 24 * 60 * 60 * 1000L : 0L)));
    }

    public final void setHourMarker(boolean enabled, int hours) {
        // The long literal keeps the product in long range; hours = 2 stores now + 7200000.
        putNumber("122", Long.valueOf(System.currentTimeMillis() + (enabled ? 3600000L * hours : 0L)));
    }

    public final void clearLegacyKeys() {
        List<String> keys = kotlin.collections.CollectionsKt.listOf(new String[]{"vod_no_index", "cache-vod", "no_inst_vod_wstate", "pre_vod"});
        SharedPreferences prefs = app.config.AppSettings.prefs.getPreferences();
        // The first pass only looks for any of the keys, so no editor is opened or committed when
        // none is present.
        boolean alreadyCleared = true;
        if (!(keys instanceof Collection) || !keys.isEmpty()) {
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (prefs.contains(key)) {
                    alreadyCleared = false;
                    break;
                }
            }
        }
        if (alreadyCleared) {
            return;
        }
        SharedPreferences.Editor editor = app.config.AppSettings.prefs.edit();
        Iterator it3 = keys.iterator();
        while (it3.hasNext()) {
            String key = (String) it3.next();
            editor.remove(key);
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    public final void purgeOldEntries() {
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getWritableDatabase();
        // Count and delete share one transaction; if either throws, endTransaction in the finally
        // rolls back because setTransactionSuccessful was not reached.
        db.beginTransactionNonExclusive();
        try {
            int watchLogCount = WatchLogTable.countWatchLog(db);
            long now = System.currentTimeMillis();
            // Large or unknown logs keep 90 days, others a year
            int days = watchLogCount < 0 || 10000 < watchLogCount ? 90 : 365;
            // The long factor matters: 90 days is 7776000000 ms, more than an int can hold.
            long cutoff = now - days * 86400000L;
            WatchLogTable.deleteOlderThan(db, cutoff);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void putNumber(String key, Number value) {
        // Example: Long 5 becomes "5", which getLong and getInt parse back.
        putValue(key, value.toString());
    }

    public final void putValue(String key, String value) {
        String current = this.cache.get(key);
        // areEqual also handles an absent current value, so storing an unchanged value schedules
        // no database write.
        if (Intrinsics.areEqual(current, value)) {
            return;
        }
        // Updated before the write is scheduled, so readers see the new value before it reaches
        // the table.
        this.cache.put(key, value);
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new PrefWriteTask(key, value), 1);
    }

    public final int[] getSelectedProviderIds() {
        String raw = getString2("115", null);
        // Absent, blank, or exactly "0" all mean no selection and return an empty array.
        if (raw == null || kotlin.text.StringsKt.isBlank(raw)) {
            return new int[0];
        }
        if (Intrinsics.areEqual(raw, "0")) {
            return new int[0];
        }
        // "3,7" yields [3, 7]; each part goes through parseIntOrDefault with default 0.
        List parts = kotlin.text.StringsKt.split(raw, new char[]{','}, false, 0);
        // Sized from the part count, so the array below has one slot per comma-separated part.
        Collection ids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            String part = (String) it.next();
            ids.add(app.util.TextUtils2.parseIntOrDefault(part, 0));
        }
        int[] result = new int[ids.size()];
        int index = 0;
        Iterator it3 = ids.iterator();
        while (it3.hasNext()) {
            result[index] = ((Number) it3.next()).intValue();
            index++;
        }
        return result;
    }
}
