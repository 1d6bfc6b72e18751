package app.text.search;

import kt.jvm.functions.Function1;
import kt.jvm.internal.Intrinsics;
import app.util.collections.Lambda;
import kt.ranges.IntRange;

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
        // The argument is the range to cut from the input captured at construction.
        IntRange intRange = (IntRange) obj;
        if (intRange != null) {
            return StringsKt.substring(this.input, intRange);
        }
        // A null range throws before any substring is taken.
        Intrinsics.throwParameterIsNullException("it");
        throw null;
    }
}
