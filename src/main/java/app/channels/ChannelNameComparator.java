/*
 * Sorts elements by Channel name with Kotlin compareValues, so a null name sorts first; an element
 * that is not a Channel throws ClassCastException.
 */
package app.channels;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import app.browse.model.Channel;

public final class ChannelNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Channel) t).getName(), ((Channel) t2).getName());
    }
}
