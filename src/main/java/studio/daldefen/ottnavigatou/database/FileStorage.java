/*
 * Stores single Serializable objects as gzip-compressed Java serialization files in the
 * application's files directory, one file per key, named the key plus ".data". save, load and
 * delete each rebuild the same path from the key, so what save writes under a key is what load
 * reads and delete removes. VodSuggest and VodWatchLog supply keys and the serializable record
 * types kept under them, with one VodWatchLog key per season and episode pair. Failures in save
 * and load are swallowed, so callers treat a null from load as no data.
 */
package studio.daldefen.ottnavigatou.database;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.domain.DTO;

public final class FileStorage {
    public static final FileStorage instance = new FileStorage();

    /**
     * Writes through an ObjectOutputStream into a GZIPOutputStream into the file stream. Opening
     * the FileOutputStream truncates any existing file, so a write that fails midway leaves a
     * shortened file that load later reports as null.
     */
    public final void save(final String key, final Serializable data) {
        // Only Exception subtypes are swallowed by the outer catch; an Error thrown while writing
        // still propagates to the caller.
        try {
            final File file = new File(MainApplication.accessors.getInstance().getFilesDir(), key + ".data");
            final FileOutputStream out = new FileOutputStream(file);
            Throwable th = null;
            try {
                final GZIPOutputStream gzip = new GZIPOutputStream(out);
                Throwable th2 = null;
                try {
                    final ObjectOutputStream oos = new ObjectOutputStream(gzip);
                    Throwable th3 = null;
                    try {
                        oos.writeObject(data);
                    } catch (final Throwable th4) {
                        th3 = th4;
                        throw th4;
                    } finally {
                        // closeFinally closes the stream, and when a body exception is pending it
                        // attaches any close failure to that exception as suppressed rather than
                        // replacing it. The innermost stream closes first, so serialized bytes
                        // reach the gzip stream before the file closes.
                        CloseableKt.closeFinally(oos, th3);
                    }
                } catch (final Throwable th5) {
                    th2 = th5;
                    throw th5;
                } finally {
                    CloseableKt.closeFinally(gzip, th2);
                }
            } catch (final Throwable th6) {
                th = th6;
                throw th6;
            } finally {
                CloseableKt.closeFinally(out, th);
            }
        } catch (final Exception ignored) {
            // write failures are ignored
        }
    }

    /**
     * Reverses save: file stream, then gunzip, then readObject, cast to Serializable. A missing
     * file, corrupt or truncated gzip data, an unknown class or a non-Serializable object all end
     * in the catch and produce null.
     */
    public final Serializable load(final String key) {
        try {
            final File file = new File(MainApplication.accessors.getInstance().getFilesDir(), key + ".data");
            final FileInputStream in = new FileInputStream(file);
            Throwable th = null;
            try {
                final GZIPInputStream gzip = new GZIPInputStream(in);
                final Serializable result;
                Throwable th2 = null;
                try {
                    result = (Serializable) new ObjectInputStream(gzip).readObject();
                } catch (final Throwable th5) {
                    th2 = th5;
                    throw th5;
                } finally {
                    CloseableKt.closeFinally(gzip, th2);
                }

                // The finally blocks run before the value is returned, so the gzip and file
                // streams are closed by the time the caller gets the object.
                return result;
            } catch (final Throwable th6) {
                th = th6;
                throw th6;
            } finally {
                CloseableKt.closeFinally(in, th);
            }
        } catch (final Exception ignored) {
            // missing or unreadable data yields null
        }

        return null;
    }

    /**
     * The boolean result of File.delete is dropped, so deleting a key that was never saved does
     * nothing and reports nothing.
     */
    public final void delete(final String key) {
        final File file = new File(MainApplication.accessors.getInstance().getFilesDir(), key + ".data");
        file.delete();
    }

    public static final class VodSuggest {
        public static final VodSuggest instance = new VodSuggest();

        /**
         * The key is constant, so every save under it replaces the same f_vod_suggest.data file.
         */
        public final String key() {
            return "f_vod_suggest";
        }

        @DTO
        public static final class Data implements Serializable {
            public final int type;
            public final int pid;
            public final String name;
            public final int season;
            public final int ep;
            public final String name2;
            public final String url;
            public final String marker;

            public Data(final int type, final int pid, final String name, final int season, final int ep, final String name2, final String url, final String marker) {
                this.type = type;
                this.pid = pid;
                this.name = name;
                this.season = season;
                this.ep = ep;
                this.name2 = name2;
                this.url = url;
                this.marker = marker;
            }

            public final int getType() {
                return this.type;
            }

            public final int getPid() {
                return this.pid;
            }

            public final String getName() {
                return this.name;
            }

            public final int getSeason() {
                return this.season;
            }

            public final int getEp() {
                return this.ep;
            }

            public final String getName2() {
                return this.name2;
            }

            public final String getUrl() {
                return this.url;
            }

            public final String getMarker() {
                return this.marker;
            }
        }
    }

    public static final class VodWatchLog {
        public static final VodWatchLog instance = new VodWatchLog();

        /**
         * Season 2, episode 5 gives f_vod_wl_2_5, stored as f_vod_wl_2_5.data, so each pair has
         * its own file and a later save for the same pair replaces it.
         */
        public final String buildKey(final int season, final int ep) {
            return "f_vod_wl_" + season + "_" + ep;
        }

        @DTO
        public static final class Data implements Serializable {
            public final String name;
            public final int season;
            public final int ep;
            public final String name2;
            /**
             * Seconds since the epoch, as the shorter constructors show by dividing
             * currentTimeMillis by 1000.
             */
            public final int at;

            public Data(final String name, final int season, final int ep, final String name2, final int at) {
                this.name = name;
                this.season = season;
                this.ep = ep;
                this.name2 = name2;
                this.at = at;
            }

            // "at" defaults to the current time in seconds
            public Data(final String name, final int season, final int ep, final String name2) {
                this(name, season, ep, name2, (int) (System.currentTimeMillis() / 1000L));
            }

            // Kotlin default-argument form: bit 16 of mask replaces "at" with the current time.
            public Data(final String name, final int season, final int ep, final String name2, final int at, final int mask, final kotlin.jvm.internal.DefaultConstructorMarker marker) {
                // For example, mask 16 ignores the passed at and stamps the current second, while
                // mask 0 keeps at as given; no other mask bit changes anything here.
                this(name, season, ep, name2, (mask & 16) != 0 ? (int) (System.currentTimeMillis() / 1000L) : at);
            }

            public final String getName() {
                return this.name;
            }

            public final int getSeason() {
                return this.season;
            }

            public final int getEp() {
                return this.ep;
            }

            public final String getName2() {
                return this.name2;
            }

            public final int getAt() {
                return this.at;
            }
        }
    }
}
