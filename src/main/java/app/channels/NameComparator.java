/*
 * Orders Tag objects by name with Kotlin compareValues, so null names sort first; the Kotlin
 * checks make a null Tag throw before its name is read.
 */
package app.channels;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import app.browse.model.Tag;
import kotlin.jvm.internal.Intrinsics;

public final class NameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        Intrinsics.checkExpressionValueIsNotNull((Tag) t, "it");
        String name = ((Tag) t).getName();
        Intrinsics.checkExpressionValueIsNotNull((Tag) t2, "it");
        return ComparisonsKt.compareValues(name, ((Tag) t2).getName());
    }
}
