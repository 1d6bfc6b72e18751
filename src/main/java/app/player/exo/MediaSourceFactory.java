/*
 * Builds the ExoPlayer MediaSource for a stream URL. sourceType 1 forces a progressive source, 2
 * forces HLS, and 0 picks one from the URL, then the channel's provider, then the StreamTech
 * setting. The HTTP layer uses the provider's user agent when it has one, and the CodecExoQuality
 * setting decides the extractor flags for both source kinds.
 */
package app.player.exo;

import android.content.Context;
import android.net.Uri;

import app.browse.model.Channel;
import app.config.AppSettings;
import app.playback.ProviderBase;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import studio.daldefen.ottnavigatou.integration.Providers;

public final class MediaSourceFactory {
    /**
     * Read by ExoStreamPlayer.getSpeed when no usable frame rate is known.
     */
    public static double defaultSpeed;

    /**
     * mediaSourceType 1 means a progressive source and 2 means HLS; any sourceType other than 0, 1
     * or 2 throws IllegalArgumentException.
     */
    public static final MediaSource buildMediaSource(Context context, String url, int sourceType, Channel channel) {
        Uri uri = Uri.parse(url != null ? url : "");
        int mediaSourceType;
        switch (sourceType) {
            case 0:
                // Util.inferContentType returns 2 (C.TYPE_HLS) for URLs such as those ending in
                // .m3u8, so those always become HLS.
                if (Util.inferContentType(uri) == 2) {
                    mediaSourceType = 2;
                } else if (url != null && kotlin.text.StringsKt.startsWith(url, "udp://", false)) {
                    mediaSourceType = 1;
                } else {
                    String path = uri.getPath();
                    // A path starting with /ace/getstream, or ".ts" anywhere in the URL, chooses a
                    // progressive source.
                    if ((path != null && kotlin.text.StringsKt.startsWith(path, "/ace/getstream", false))
                            || (url != null && kotlin.text.StringsKt.contains(url, ".ts", false))) {
                        mediaSourceType = 1;
                    } else {
                        // Only when the URL gives no hint: the provider's stream format wins, then
                        // the StreamTech setting; "ts" gives progressive, while "hls", any other
                        // value or no value at all gives HLS.
                        ProviderBase provider = Providers.INSTANCE.getInstanceForChannel(channel, true);
                        String streamFormat = provider != null ? provider.getStreamFormat() : null;
                        if (streamFormat == null) {
                            streamFormat = AppSettings.StreamTech.getValue();
                        }

                        if (streamFormat == null) {
                            mediaSourceType = 2;
                        } else {
                            switch (streamFormat) {
                                case "ts":
                                    mediaSourceType = 1;
                                    break;

                                case "hls":
                                default:
                                    mediaSourceType = 2;
                            }
                        }
                    }
                }
                break;

            case 1:
                mediaSourceType = 1;
                break;

            case 2:
                mediaSourceType = 2;
                break;

            default:
                throw new IllegalArgumentException("sourceType " + sourceType);
        }

        // The provider is looked up again because the auto-detection branch is the only one that
        // fetched it.
        ProviderBase provider = Providers.INSTANCE.getInstanceForChannel(channel, true);

        String userAgent = null;
        if (provider != null) {
            userAgent = provider.getUserAgent(channel);
        }
        if (userAgent == null) {
            // Without a provider user agent, falls back to ExoPlayer's default built from the app
            // name and context.
            userAgent = Util.getUserAgent(context, "OTT Navigator");
        }

        // 8000 ms connect and read timeouts; the last argument allows redirects between http and
        // https.
        DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(userAgent, 8000, 8000, true);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, httpFactory);

        String quality = AppSettings.CodecExoQuality.getValue();

        int extractorFlags;
        // Any value other than "compat", including an unset setting, gives flags 9; "compat" gives
        // 0.
        if (quality == null || !quality.equals("compat")) {
            extractorFlags = 9;
        } else {
            extractorFlags = 0;
        }

        switch (mediaSourceType) {
            case 1:
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                if (channel != null) {
                    provider = Providers.INSTANCE.getInstanceForChannel(channel, true);
                    // Constant-bitrate seeking and the TS flags are set only for channels whose
                    // provider has catch-up enabled; other progressive streams use the extractor
                    // defaults.
                    if (provider != null && provider.isCatchupEnabled()) {
                        extractorsFactory.setConstantBitrateSeekingEnabled(true);
                        extractorsFactory.setTsExtractorFlags(extractorFlags);
                    }
                }

                ProgressiveMediaSource progressiveSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);

                return progressiveSource;

            case 2:
                // The same flags feed the HLS extractors; the second argument exposes CEA-608
                // captions even when the playlist does not declare them.
                DefaultHlsExtractorFactory playlistParserFactory = new DefaultHlsExtractorFactory(extractorFlags, true);

                // Chunkless preparation lets the HLS source get ready from playlist information
                // without loading media chunks first.
                HlsMediaSource hlsSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).setExtractorFactory(playlistParserFactory).createMediaSource(uri);

                return hlsSource;

            default:
                String message = "sourceType " + sourceType + " " + mediaSourceType;

                throw new IllegalArgumentException(message);
        }
    }
}
