// Stand-in for ExoPlayer 2.10's MappingTrackSelector (not served by any registry): a plain stand-in; as
// the stand-in player parses no tracks, there is no mapped track info (null).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    public static final class MappedTrackInfo {
        private final TrackGroupArray[] rendererTrackGroups;

        MappedTrackInfo(TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTrackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }
}
