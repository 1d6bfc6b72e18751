/*
 * Persists Serializable objects in the application's cache directory as gzip-compressed Java
 * serialization files named name plus suffix. readEntry returns null on any failure and writeEntry
 * drops failures silently, so callers see a missing or broken file as no data. The static methods
 * taking a mask stand in for default arguments, each bit replacing one parameter with its default,
 * and cacheChtpl either schedules a SaveChtplTask write or reads chtpl.cache back.
 */
package app.database;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.channels.TaskScheduler2;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.MainApplication;

public final class FileCache {
    public static final FileCache INSTANCE = new FileCache();

    public static final class CacheEntry implements Serializable {
        public Serializable data;

        public CacheEntry() {
            System.currentTimeMillis();
        }

        /**
         * Bit 2 of mask replaces sig with an empty string, which SaveEpgNamesTask relies on when
         * passing null; data and sig must then be non-null or Intrinsics throws. Only data is kept
         * in the entry.
         */
        public CacheEntry(Serializable data, String sig, int mask) {
            if ((mask & 2) != 0) {
                sig = "";
            }
            if (data == null) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                throw null;
            }
            if (sig == null) {
                Intrinsics.checkParameterIsNotNull(sig, "sig");
                throw null;
            }
            System.currentTimeMillis();
            this.data = data;
        }
    }

    // Bit 2 of mask selects the default ".cache" suffix.
    public static Serializable readEntry(FileCache fileCache, String name, String sig, int mask) {
        return fileCache.readEntry(name, (mask & 2) != 0 ? ".cache" : sig);
    }

    /**
     * Bit 1 of mask discards text and forces the read path. With text, the write is scheduled and
     * null is returned; without it, the stored value comes back only if it is a String.
     */
    public static final String cacheChtpl(FileCache fileCache, String text, int mask) {
        String str = null;
        if ((mask & 1) != 0) {
            text = null;
        }
        if (text != null) {
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveChtplTask(text), 1);
        } else {
            Serializable entry = fileCache.readEntry("chtpl", ".cache");
            if (!(entry instanceof String)) {
                entry = null;
            }
            str = (String) entry;
        }
        return str;
    }

    // Bit 4 of mask selects the default ".cache" suffix.
    public static final void writeEntry(FileCache fileCache, String name,
            Serializable data, String sig, int mask) {
        if ((mask & 4) != 0) {
            sig = ".cache";
        }
        fileCache.writeEntry(name, data, sig);
    }

    /**
     * Behaves as the static form with mask 0.
     */
    public final String cacheChtpl(String str) {
        String str2 = null;
        if (str != null) {
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveChtplTask(str), 1);
        } else {
            Serializable readEntry = readEntry("chtpl", ".cache");
            if (!(readEntry instanceof String)) {
                readEntry = null;
            }
            str2 = (String) readEntry;
        }
        return str2;
    }

    /**
     * For name "chtpl" and sig ".cache" the file is cacheDir/chtpl.cache. A missing file, bad gzip
     * data or an unknown class raises an exception that becomes null; the nested closeFinally
     * calls close the object, gzip and file streams in that order.
     */
    public final Serializable readEntry(String name, String sig) {
        try {
            File file = new File(MainApplication.accessors.getInstance().getCacheDir(), name + sig);
            FileInputStream inputStream = new FileInputStream(file);
            Serializable serializable;
            try {
                GZIPInputStream gzip = new GZIPInputStream(inputStream);
                try {
                    ObjectInputStream obj = new ObjectInputStream(gzip);
                    try {
                        serializable = (Serializable) obj.readObject();
                    } catch (Throwable th4) {
                        CloseableKt.closeFinally(obj, th4);
                        throw th4;
                    }
                    CloseableKt.closeFinally(obj, null);
                } catch (Throwable th3) {
                    CloseableKt.closeFinally(gzip, th3);
                    throw th3;
                }
                CloseableKt.closeFinally(gzip, null);
            } catch (Throwable th2) {
                CloseableKt.closeFinally(inputStream, th2);
                throw th2;
            }
            CloseableKt.closeFinally(inputStream, null);
            return serializable;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Replaces any file of that name. Closing the ObjectOutputStream first also finishes the gzip
     * stream; a failure partway is ignored and can leave a truncated file, which readEntry later
     * reports as null.
     */
    public final void writeEntry(String name, Serializable data, String sig) {
        try {
            File file = new File(MainApplication.accessors.getInstance().getCacheDir(), name + sig);
            FileOutputStream out = new FileOutputStream(file);
            try {
                GZIPOutputStream zip = new GZIPOutputStream(out);
                try {
                    ObjectOutputStream obj = new ObjectOutputStream(zip);
                    try {
                        obj.writeObject(data);
                    } catch (Throwable th4) {
                        CloseableKt.closeFinally(obj, th4);
                        throw th4;
                    }
                    CloseableKt.closeFinally(obj, null);
                } catch (Throwable th3) {
                    CloseableKt.closeFinally(zip, th3);
                    throw th3;
                }
                CloseableKt.closeFinally(zip, null);
            } catch (Throwable th2) {
                CloseableKt.closeFinally(out, th2);
                throw th2;
            }
            CloseableKt.closeFinally(out, null);
        } catch (Exception unused) {
        }
    }
}
