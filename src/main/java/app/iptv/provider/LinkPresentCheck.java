/*
 * Reports whether the captured ObjectRef currently holds a non-null String. A value of another
 * type there would fail on the cast.
 */
package app.iptv.provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LinkPresentCheck extends Lambda implements Function0 {
    public final Ref.ObjectRef $valueRef;

    public LinkPresentCheck(Ref.ObjectRef objectRef) {
        super(0);
        this.$valueRef = objectRef;
    }

    @Override
    public Object invoke() {
        return Boolean.valueOf(((String) this.$valueRef.element) != null);
    }
}
