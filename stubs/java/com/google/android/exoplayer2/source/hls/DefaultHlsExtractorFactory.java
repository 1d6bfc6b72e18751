// Stand-in for ExoPlayer 2.10's DefaultHlsExtractorFactory (not served by any registry): a plain stand-in
// that keeps its settings; the stand-in player extracts nothing.
package com.google.android.exoplayer2.source.hls;

public final class DefaultHlsExtractorFactory {
    private final int payloadReaderFactoryFlags;
    private final boolean exposeCea608WhenMissingDeclarations;

    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags, boolean exposeCea608WhenMissingDeclarations) {
        this.payloadReaderFactoryFlags = payloadReaderFactoryFlags;
        this.exposeCea608WhenMissingDeclarations = exposeCea608WhenMissingDeclarations;
    }
}
