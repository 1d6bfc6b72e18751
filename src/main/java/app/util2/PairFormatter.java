/*
 * Function object that renders a pair as "first -> second", truncating the second value to int;
 * ("speed", 2.7) gives "speed -> 2". A second value that is not a Number throws
 * ClassCastException.
 */
package app.util2;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PairFormatter extends Lambda<String> implements Function1<Pair, String> {
    public static final PairFormatter INSTANCE = new PairFormatter();

    public PairFormatter() {
        super(1);
    }

    @Override
    public String invoke(Pair pair) {
        if (pair == null) {
            Intrinsics.checkParameterIsNotNull(pair, "it");
            throw null;
        }
        return pair.getFirst() + " -> " + ((Number) pair.getSecond()).intValue();
    }
}
