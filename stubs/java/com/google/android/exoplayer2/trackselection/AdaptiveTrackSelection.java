// Stand-in for ExoPlayer 2.10's AdaptiveTrackSelection (not served by any registry): a plain stand-in; only
// the factory the app hands to DefaultTrackSelector exists.
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory() {
        }
    }
}
