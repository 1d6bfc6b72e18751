// Stand-in for ExoPlayer 2.10's DefaultTrackSelector (not served by any registry): a plain stand-in that
// keeps the track selection parameters (preferred audio language, selection overrides per renderer).
package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new ParametersBuilder().build();

    /**
     * The track selection factory is ignored; ExoPlayer's selector keeps it to create its track
     * selections.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Only stores the parameters, while ExoPlayer's selector also asks the player to select tracks
     * again when they change.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    private static SparseArray<Map<TrackGroupArray, SelectionOverride>> copy(
            SparseArray<Map<TrackGroupArray, SelectionOverride>> overrides) {
        SparseArray<Map<TrackGroupArray, SelectionOverride>> copy = new SparseArray<>();
        for (int i = 0; i < overrides.size(); i++) {
            copy.put(overrides.keyAt(i), new HashMap<>(overrides.valueAt(i)));
        }
        return copy;
    }

    public static final class Parameters {
        public final String preferredAudioLanguage;
        private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

        private Parameters(String preferredAudioLanguage,
                SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.selectionOverrides = selectionOverrides;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {
        private String preferredAudioLanguage;
        private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

        public ParametersBuilder() {
            selectionOverrides = new SparseArray<>();
        }

        private ParametersBuilder(Parameters initialValues) {
            preferredAudioLanguage = initialValues.preferredAudioLanguage;
            selectionOverrides = copy(initialValues.selectionOverrides);
        }

        public ParametersBuilder setPreferredAudioLanguage(String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups,
                SelectionOverride override) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            if (overrides == null) {
                overrides = new HashMap<>();
                selectionOverrides.put(rendererIndex, overrides);
            }
            if (!overrides.containsKey(groups) || !override.equals(overrides.get(groups))) {
                overrides.put(groups, override);
            }
            return this;
        }

        public Parameters build() {
            return new Parameters(preferredAudioLanguage, copy(selectionOverrides));
        }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = Arrays.copyOf(tracks, tracks.length);
            this.length = tracks.length;
            Arrays.sort(this.tracks);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SelectionOverride)) {
                return false;
            }
            SelectionOverride other = (SelectionOverride) obj;
            return groupIndex == other.groupIndex && Arrays.equals(tracks, other.tracks);
        }

        @Override
        public int hashCode() {
            return 31 * groupIndex + Arrays.hashCode(tracks);
        }
    }
}
