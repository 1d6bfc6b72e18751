// Stand-in for ExoPlayer 2.10's MediaCodecSelector (not served by any registry): a plain stand-in type; the
// stand-in renderers select no codec.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {
}
