/*
 * Stateless Kotlin function that clears a Meta's num to null and returns Unit. Because it holds no
 * state, the one shared INSTANCE can serve repeated uses. A null argument throws before any change
 * is made.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaNumReset extends Lambda implements Function1 {
    public static final MetaNumReset INSTANCE = new MetaNumReset();

    public MetaNumReset() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Meta meta = (Meta) obj;
        if (meta == null) {
            Intrinsics.checkParameterIsNotNull(meta, "it");
            throw null;
        }
        meta.setNum(null);
        return Unit.INSTANCE;
    }
}
