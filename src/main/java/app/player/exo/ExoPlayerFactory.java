package app.player.exo;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import b.r.Q;

import app.config.AppSettings;

import c.e.b.a.I;
import c.e.b.a.J;
import c.e.b.a.K;
import c.e.b.a.T;
import c.e.b.a.V;
import c.e.b.a.k.p;
import c.e.b.a.m.o;
import c.e.b.a.n.E;
import c.e.b.a.n.n;
import c.e.b.a.o_2;
import c.e.b.a.q;
import c.e.b.a.r;

import java.io.IOException;
import java.util.Locale;

/**
 * Builds players with buffer limits taken from four parallel arrays. All four arrays share one
 * index, so they must keep the same length (5) and the same row order.
 */
public class ExoPlayerFactory {

    /**
     * Per buffer size setting: the minimum duration of media that the player will attempt to ensure
     * is buffered at all times, in milliseconds.
     */
    public static final int[] MIN_BUFFER_MS = new int[] {
            5000,
            20 * 1000,
            45 * 1000,
            180 * 1000,
            1000
    };
    /**
     * Per buffer size setting: the maximum duration of media that the player will attempt to buffer,
     * in milliseconds.
     */
    public static final int[] MAX_BUFFER_MS = new int[] {
            10000,
            30 * 1000,
            60 * 1000,
            420 * 1000,
            5000
    };
    /**
     * Per buffer size setting: the duration of media that must be buffered for playback to start or
     * resume following a user action such as a seek, in milliseconds.
     */
    public static final int[] BUFFER_FOR_PLAYBACK_MS = new int[] {
            2500,
            7500,
            15 * 1000,
            90 * 1000,
            1000
    };
    /**
     * Per buffer size setting: the duration of media that must be buffered for playback to resume
     * after a rebuffer, in milliseconds. A rebuffer is defined to be caused by buffer depletion rather
     * than a user action.
     */
    public static final int[] BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = new int[] {
            2000,
            5000,
            8000,
            45 * 1000,
            1000
    };

    public static PlayerHolder buildPlayer(Context ctx) {
        // Used directly as the index into all four buffer arrays; a value outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        int bufferProfile = AppSettings.BufferSize.intValue();
        // Library log settings
        n.a = Integer.MAX_VALUE;
        n.b = false;
        PlayerHolder holder = new PlayerHolder();
        {
            c.e.b.a.k.c_2.c_3 trackSelectionFactory = new c.e.b.a.k.c_2.c_3();
            holder.trackSelector = new c.e.b.a.k.g_2(trackSelectionFactory);
            c.e.b.a.k.g_2 trackSelector = holder.trackSelector;
            c.e.b.a.k.g_2.d_2 trackSelectorParameters = trackSelector.f.get().a();
            String language;
            // getISO3Language throws MissingResourceException when the default locale has no
            // three-letter code; English's code is used then.
            try {
                Locale locale = Locale.getDefault();
                f.d.b.f_2.a(locale, "Locale.getDefault()");
                language = locale.getISO3Language();
                f.d.b.f_2.a((Object) language, "Locale.getDefault().isO3Language");
            } catch (Exception e) {
                Locale locale2 = Locale.ENGLISH;
                f.d.b.f_2.a(locale2, "Locale.ENGLISH");
                language = locale2.getISO3Language();
                f.d.b.f_2.a((Object) language, "Locale.ENGLISH.isO3Language");
            }
            trackSelectorParameters.a = language;
            trackSelector.a(trackSelectorParameters.a());
        }

        q renderersFactory2 = new ExtendedRendererFactory(ctx);
        // Extension renderer mode
        ((q)renderersFactory2).c_4 = Build.VERSION.SDK_INT >= 23 ? 1 : 2;
        c.e.b.a.m.n allocator = new c.e.b.a.m.n(true, 65536, 0);
        {
            Q.e(true);
            int minBuffer = MIN_BUFFER_MS[bufferProfile];
            int maxBuffer = MAX_BUFFER_MS[bufferProfile];
            int playBuffer = BUFFER_FOR_PLAYBACK_MS[bufferProfile];
            int playBufferRe = BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS[bufferProfile];
            Q.e(true);
            // Every shipped profile row keeps 0 ≤ playBuffer and playBufferRe ≤ minBuffer ≤
            // maxBuffer, the pairs these labeled checks compare. For example, row 4 gives 1000 and
            // 1000 ≤ 1000 ≤ 5000, and row 3 gives 90000 and 45000 ≤ 180000 ≤ 420000. New rows must
            // hold the same order.
            o_2.a(playBuffer, 0, "bufferForPlaybackMs", "0");
            o_2.a(playBufferRe, 0, "bufferForPlaybackAfterRebufferMs", "0");
            o_2.a(minBuffer, playBuffer, "minBufferMs", "bufferForPlaybackMs");
            o_2.a(minBuffer, playBufferRe, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            o_2.a(maxBuffer, minBuffer, "maxBufferMs", "minBufferMs");
            Q.e(true);
            o_2 loadControl = new o_2(
                    allocator,
                    minBuffer,
                    minBuffer,
                    maxBuffer,
                    playBuffer,
                    playBufferRe,
                    -1,
                    true,
                    0,
                    false);
            // applicationContext is null when ctx is null.
            Context applicationContext = ctx == null ? null : ctx.getApplicationContext();
            String region = E.a(ctx);
            int[] bitrateGroups = o.a.get(region);
            // A region without an entry falls back to group 2 for each of the four tables.
            if (bitrateGroups == null) {
                bitrateGroups = new int[]{2, 2, 2, 2};
            }
            SparseArray<Long> sparseArray = new SparseArray<>(6);
            sparseArray.append(0, Long.valueOf(1000000));
            sparseArray.append(2, Long.valueOf(o.b_4[bitrateGroups[0]]));
            sparseArray.append(3, Long.valueOf(o.c_4[bitrateGroups[1]]));
            sparseArray.append(4, Long.valueOf(o.d[bitrateGroups[2]]));
            sparseArray.append(5, Long.valueOf(o.e_3[bitrateGroups[3]]));
            sparseArray.append(7, Long.valueOf(o.b_4[bitrateGroups[0]]));
            c.e.b.a.n.e clock = c.e.b.a.n.e.a;
            // Every value is overwritten with 2147483647 (Integer.MAX_VALUE), so the meter
            // receives the same value for all six keys whatever the region lookup found.
            for (int i = 0; i < sparseArray.size(); i++) {
                sparseArray.setValueAt(i, 2147483647L);
            }
            o defaultBandwidthMeter = new o(applicationContext, sparseArray, 2000, clock, false);
            holder.player = new T(ctx,
                    renderersFactory2,
                    holder.trackSelector,
                    loadControl,
                    null,
                    defaultBandwidthMeter,
                    new c.e.b.a.a.a_2.a_3(),
                    E.a());
            c.e.b.a.Q parameters = new c.e.b.a.Q(3000000L, 3000000L);
            holder.player.m();
            holder.player.c_4.a(parameters);
        }
        return holder;
    }

    /**
     * Listener whose other callbacks delegate to K; subclasses override handlePlayerError to react
     * to playback failures.
     */
    public static class PlayerEventListener implements J.b_2 {
        @Override
        public void b(int n) {
            K.a(this, n);
        }

        @Override
        public void a(boolean b) {
            K.a(this, b);
        }

        @Override
        public void a(boolean b, int n) {
            K.a(this, b, n);
        }

        @Override
        public final void a(r error) {
            // Type 0 carries an IOException, 1 an Exception and 2 a RuntimeException. Any other
            // type returns without calling handlePlayerError. A cause of a different class makes
            // the cast throw ClassCastException.
            int n = error.a;
            Exception ex;
            if (n != 0) {
                if (n == 1) {
                    Q.e(n == 1);
                    Throwable cause = error.b;
                    Q.a(cause);
                    ex = (Exception) cause;
                } else if (n != 2) {
                    return;
                } else {
                    Q.e(n == 2);
                    Throwable cause = error.b;
                    Q.a(cause);
                    ex = (RuntimeException) cause;
                }
            } else {
                Q.e(n == 0);
                Throwable cause = error.b;
                Q.a(cause);
                ex = (IOException) cause;
            }
            // Passes the cause together with its own cause, which may be null.
            handlePlayerError(ex, ex.getCause());
        }

        /**
         * Empty by default, so errors are ignored unless a subclass overrides this.
         */
        public void handlePlayerError(Exception ex, Throwable cause) {

        }

        @Override
        public void a(V v, Object o, int n) {
            K.a(this, v, o, n);
        }

        @Override
        public void a() {
            K.a(this);
        }

        @Override
        public void a(I e) {
            K.a(this, e);
        }

        @Override
        public void a(c.e.b.a.i.I e, p h) {
            K.a(this, e, h);
        }
    }

    /**
     * Pairs the player with its track selector; buildPlayer fills both fields.
     */
    public static class PlayerHolder {
        public c.e.b.a.k.g_2 trackSelector;
        public T player;
    }
}
