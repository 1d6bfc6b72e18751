// Stand-in for ExoPlayer 2.10's VideoListener (not served by any registry): a plain stand-in; the stand-in
// player decodes no video, so these callbacks never come.
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
