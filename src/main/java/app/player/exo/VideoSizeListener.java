/*
 * Receives video size changes from ExoPlayer and copies them into ExoStreamPlayer: the pixel size,
 * a small fraction approximating the pixel aspect ratio as sample aspect numerator and
 * denominator, and the display aspect. It then calls applyLayout() so the view is resized.
 */
package app.player.exo;

import com.google.android.exoplayer2.video.VideoListener;

public final class VideoSizeListener implements VideoListener {
    public final ExoStreamPlayer player;

    public VideoSizeListener(ExoStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        String logMessage = "onVideoSizeChanged " + width + 'x' + height + " ratio " + pixelWidthHeightRatio;
        // Skips the update only when both width and height are 0.
        if (width != height || width != 0) {
            this.player.videoWidth = width;
            this.player.videoHeight = height;

            // Find the smallest denominator whose fraction is close to the pixel aspect ratio
            for (int den = 1; den <= 49; ++den) {
                double scaled = den * pixelWidthHeightRatio;
                int value = (int) (scaled + 0.5);
                double ratio = (double) pixelWidthHeightRatio;
                double fraction = (double) value / (double) den;
                // E.g. a ratio of 1.3333 fails at den 1 (1/1) and den 2 (3/2) and matches at den 3
                // with 4/3; a ratio of 1.0 matches at once as 1/1. If no denominator up to 49
                // fits, the previous sample aspect values stay.
                if (Math.abs(ratio - fraction) < 0.01) {
                    ExoStreamPlayer.setSarNumOf(this.player, value);
                    ExoStreamPlayer.setSarDenOf(this.player, den);
                    break;
                }
            }

            // The display aspect is the raw pixel size, e.g. 1920 by 1080; the pixel ratio only
            // feeds the sample aspect fields.
            this.player.aspectNum = width;
            this.player.aspectDen = height;
            this.player.applyLayout();
        }

    }

    @Override
    public void onRenderedFirstFrame() {}
}
