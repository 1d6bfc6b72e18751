/*
 * Orders ProviderConfig objects by display name.
 */
package app.provider.edit;

import app.playback.ProviderConfig;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class KeyComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // compareValues places a null display name before any non-null one; an element that is not
        // a ProviderConfig fails the cast.
        return ComparisonsKt.compareValues((Comparable) ((ProviderConfig) t).getDisplayName(), (Comparable) ((ProviderConfig) t2).getDisplayName());
    }
}
