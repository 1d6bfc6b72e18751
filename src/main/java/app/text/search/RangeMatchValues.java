/*
 * Maps an inclusive IntRange to the substring of the kept input it spans: 0..1 over "hello" yields
 * "he"; passing null fails the Kotlin parameter check, which throws.
 */
package app.text.search;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.ranges.IntRange;

/**
 * Maps a range to the matching part of the input.
 */
public final class RangeMatchValues extends Lambda implements Function1 {

    public final CharSequence input;

    public RangeMatchValues(CharSequence charSequence) {
        super(1);
        this.input = charSequence;
    }

    @Override
    public Object invoke(Object obj) {
        IntRange intRange = (IntRange) obj;
        if (intRange != null) {
            return StringsKt.substring(this.input, intRange);
        }
        Intrinsics.checkParameterIsNotNull(intRange, "it");
        throw null;
    }
}
