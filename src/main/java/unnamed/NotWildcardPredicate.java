/*
 * A Kotlin one-argument predicate over strings that returns true when the text does not contain a
 * double-quoted asterisk, "*", matched literally. The shared instances PLAIN_FILTER and
 * WILDCARD_FILTER run identical code, so they differ only in $id.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class NotWildcardPredicate extends Lambda implements Function1 {
    public static final NotWildcardPredicate PLAIN_FILTER = new NotWildcardPredicate(0);
    public static final NotWildcardPredicate WILDCARD_FILTER = new NotWildcardPredicate(1);
    public final int $id;

    public NotWildcardPredicate(int id) {
        super(1);
        this.$id = id;
    }

    @Override
    public final Object invoke(Object p1) {
        String text;
        switch (this.$id) {
            case 0:
                text = (String) p1;
                if (text != null) {
                    // Example: the text a,"*",b yields false, while a,*,b yields true because that
                    // asterisk is not wrapped in double quotes.
                    return !StringsKt.contains((CharSequence) text, (CharSequence) "\"*\"", false);
                } else {
                    // A null argument fails Kotlin's parameter null check for "it" and throws
                    // instead of returning a result.
                    Intrinsics.checkParameterIsNotNull(text, "it");
                    throw null;
                }
            case 1:
                text = (String) p1;
                if (text != null) {
                    return !StringsKt.contains((CharSequence) text, (CharSequence) "\"*\"", false);
                } else {
                    Intrinsics.checkParameterIsNotNull(text, "it");
                    throw null;
                }
            default:
                throw null;
        }
    }
}
