// Stand-in for ExoPlayer 2.10's FrameworkMediaCrypto (not served by any registry): a plain stand-in type,
// used only as DrmSessionManager's type argument.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
