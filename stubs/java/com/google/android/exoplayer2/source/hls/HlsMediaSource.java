// Stand-in for ExoPlayer 2.10's HlsMediaSource (not served by any registry): a plain stand-in that opens
// the playlist URI and checks that it starts with the #EXTM3U header; it loads no segments.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.nio.charset.Charset;

public final class HlsMediaSource implements MediaSource {
    private static final String PLAYLIST_HEADER = "#EXTM3U";

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        byte[] head = new byte[1024];
        int length = 0;
        try {
            dataSource.open(new DataSpec(uri));
            int read;
            // Reads at most the first 1024 bytes, enough for the header check; ExoPlayer parses
            // the whole playlist.
            while (length < head.length && (read = dataSource.read(head, length, head.length - length)) != -1) {
                length += read;
            }
        } finally {
            dataSource.close();
        }
        String text = new String(head, 0, length, Charset.forName("UTF-8"));
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (!text.trim().startsWith(PLAYLIST_HEADER)) {
            throw new UnrecognizedInputFormatException("Input does not start with the #EXTM3U header.", uri);
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private boolean allowChunklessPreparation;
        private DefaultHlsExtractorFactory extractorFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public Factory setExtractorFactory(DefaultHlsExtractorFactory extractorFactory) {
            this.extractorFactory = extractorFactory;
            return this;
        }

        /**
         * Chunkless preparation and the extractor factory are ignored here, though ExoPlayer's
         * factory hands both to the source.
         */
        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
