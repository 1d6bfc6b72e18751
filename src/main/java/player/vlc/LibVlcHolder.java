/*
 * Keeps one process-wide LibVLC engine. It builds the engine on first request from a quality level
 * and the buffer-size setting, and frees it on release. Until release clears it, later calls get
 * the same engine and their quality argument is ignored.
 */
package player.vlc;

import android.annotation.SuppressLint;

import app.config.AppSettings;

import java.io.File;
import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;

import studio.daldefen.ottnavigatou.MainApplication;

public final class LibVlcHolder {
    @SuppressLint("StaticFieldLeak")
    public static volatile LibVLC instance;
    public static final LibVlcHolder INSTANCE = null;
    public static final int[] networkCachingValues = {5000, 20000, 40000, 60000, 1000};

    /**
     * Returns the cached engine when present; otherwise assembles the launch options and stores
     * the new engine. Quality 3 adds yadif deinterlacing and post-processing level 6. Quality 2
     * uses linear deinterlacing, level 3 and a skipped loop filter. Quality 1 drops
     * post-processing. Any other value keeps only the skipped loop filter and the 'ugly'
     * resampler.
     */
    public static final LibVLC createLibVlc(int i) {
        LibVLC libVlc = instance;
        if (libVlc == null) {
            ArrayList<String> launch = new ArrayList<>();
            launch.add("--aout=opensles");
            launch.add("--audio-time-stretch"); // time stretching
            launch.add("--http-reconnect");
            launch.add("--vout=android-display");
            if (i == 3) {
                launch.add("--deinterlace-mode=yadif");
                launch.add("--postproc-q"); launch.add("6");
                launch.add("--audio-resampler"); launch.add("soxr");
            } else if (i == 2) {
                launch.add("--deinterlace-mode=linear");
                launch.add("--postproc-q"); launch.add("3");
                launch.add("--avcodec-skiploopfilter"); launch.add("1");
                launch.add("--audio-resampler"); launch.add("soxr");
            } else if (i == 1) {
                launch.add("--deinterlace-mode=linear");
                launch.add("--avcodec-skiploopfilter"); launch.add("1");
                launch.add("--audio-resampler"); launch.add("soxr");
            } else {
                launch.add("--avcodec-skiploopfilter"); launch.add("1");
                launch.add("--audio-resampler"); launch.add("ugly");
            }
            launch.add("--keystore"); launch.add("file_crypt,none");
            // The keystore path is a file named 'file' in the app-private 'keystore' directory,
            // which getDir creates if it is absent.
            launch.add("--keystore-file");
            MainApplication.AppAccessors appAccessors = MainApplication.accessors;
            launch.add(new File(MainApplication.AppAccessors.getInstance().getDir("keystore", 0), "file").getAbsolutePath());
            // BufferSize must be 0 to 4 to index the table; setting 1 gives
            // --network-caching=20000.
            launch.add("--network-caching=" + networkCachingValues[AppSettings.BufferSize.getInt()]);
            MainApplication.AppAccessors appAccessors2 = MainApplication.accessors;
            libVlc = new LibVLC(MainApplication.AppAccessors.getInstance(), launch);
            instance = libVlc;
        }
        return libVlc;
    }

    /**
     * Frees the native engine if there is one and always clears the field, so the next
     * createLibVlc builds a new engine from the current settings.
     */
    public static final void release() {
        LibVLC it = instance;
        if (it != null) {
            LibVLC it2 = it;
            it2.release();
        }
        instance = null;
    }
}
