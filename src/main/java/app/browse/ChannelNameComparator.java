/*
 * Orders pairs whose second value is itself a pair, by the string in that inner second slot;
 * compareValues sorts null strings first.
 */
package app.browse;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import kotlin.Pair;

public final class ChannelNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues((Comparable) (String) ((Pair) ((Pair) t).getSecond()).getSecond(),
                (Comparable) (String) ((Pair) ((Pair) t2).getSecond()).getSecond());
    }
}
