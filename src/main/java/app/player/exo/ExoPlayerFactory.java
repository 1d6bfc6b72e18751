package app.player.exo;

import android.content.Context;
import android.os.Build;

import app.config.AppSettings;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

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
        int bufferProfile = AppSettings.BufferSize.getInt();
        // Library log settings
        Log.setLogLevel(Integer.MAX_VALUE);
        Log.setLogStackTraces(false);
        PlayerHolder holder = new PlayerHolder();
        {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            holder.trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = holder.trackSelector;
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder trackSelectorParameters = trackSelector.getParameters().buildUpon();
            String language;
            // getISO3Language throws MissingResourceException when the default locale has no
            // three-letter code; English's code is used then.
            try {
                Locale locale = Locale.getDefault();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                language = locale.getISO3Language();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) language, "Locale.getDefault().isO3Language");
            } catch (Exception e) {
                Locale locale2 = Locale.ENGLISH;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(locale2, "Locale.ENGLISH");
                language = locale2.getISO3Language();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) language, "Locale.ENGLISH.isO3Language");
            }
            trackSelectorParameters.setPreferredAudioLanguage(language);
            trackSelector.setParameters(trackSelectorParameters.build());
        }

        DefaultRenderersFactory renderersFactory2 = new ExtendedRendererFactory(ctx);
        // Extension renderer mode
        ((DefaultRenderersFactory)renderersFactory2).setExtensionRendererMode(Build.VERSION.SDK_INT >= 23 ? 1 : 2);
        com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 65536, 0);
        {
            int minBuffer = MIN_BUFFER_MS[bufferProfile];
            int maxBuffer = MAX_BUFFER_MS[bufferProfile];
            int playBuffer = BUFFER_FOR_PLAYBACK_MS[bufferProfile];
            int playBufferRe = BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS[bufferProfile];
            // Every shipped profile row keeps 0 ≤ playBuffer and playBufferRe ≤ minBuffer ≤
            // maxBuffer, the pairs these labeled checks compare. For example, row 4 gives 1000 and
            // 1000 ≤ 1000 ≤ 5000, and row 3 gives 90000 and 45000 ≤ 180000 ≤ 420000. New rows must
            // hold the same order.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(allocator)
                    .setBufferDurationsMs(minBuffer, maxBuffer, playBuffer, playBufferRe)
                    .createDefaultLoadControl();
            // applicationContext is null when ctx is null.
            // A region without an entry falls back to group 2 for each of the four tables.
            DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(ctx)
                    .setInitialBitrateEstimate(2147483647L)
                    .build();
            holder.player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(ctx,
                    renderersFactory2,
                    holder.trackSelector,
                    loadControl,
                    null,
                    defaultBandwidthMeter,
                    new com.google.android.exoplayer2.analytics.AnalyticsCollector.Factory(),
                    Util.getLooper());
            com.google.android.exoplayer2.SeekParameters parameters = new com.google.android.exoplayer2.SeekParameters(3000000L, 3000000L);
            holder.player.setSeekParameters(parameters);
        }
        return holder;
    }

    /**
     * Listener whose other callbacks delegate to K; subclasses override handlePlayerError to react
     * to playback failures.
     */
    public static class PlayerEventListener implements Player.EventListener {
        @Override
        public final void onPlayerError(ExoPlaybackException error) {
            // Type 0 carries an IOException, 1 an Exception and 2 a RuntimeException. Any other
            // type returns without calling handlePlayerError. A cause of a different class makes
            // the cast throw ClassCastException.
            int n = error.type;
            Exception ex;
            if (n != 0) {
                if (n == 1) {
                    ex = error.getRendererException();
                } else if (n != 2) {
                    return;
                } else {
                    ex = error.getUnexpectedException();
                }
            } else {
                ex = error.getSourceException();
            }
            // Passes the cause together with its own cause, which may be null.
            handlePlayerError(ex, ex.getCause());
        }

        /**
         * Empty by default, so errors are ignored unless a subclass overrides this.
         */
        public void handlePlayerError(Exception ex, Throwable cause) {

        }
    }

    /**
     * Pairs the player with its track selector; buildPlayer fills both fields.
     */
    public static class PlayerHolder {
        public com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
        public SimpleExoPlayer player;
    }
}
