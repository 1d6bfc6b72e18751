package app.provider.edit;

import app.playback.ProviderConfig;
import c.e.b.b.g.a.AX;

import java.util.Comparator;

/**
 * Orders ProviderConfig items by display name; any other element type throws ClassCastException.
 */
public final class KeyComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return AX.a((Comparable) ((ProviderConfig) t).getDisplayName(), (Comparable) ((ProviderConfig) t2).getDisplayName());
    }
}
