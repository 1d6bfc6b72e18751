/*
 * Updates a Meta's restricted value from the restricted flag and the channel's "p_k" attribute,
 * returning Unit.
 */
package app.provider.edit;

import app.browse.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class SetRestrictedLambda extends Lambda implements Function1 {
    public final boolean restricted;
    public final Channel category;

    public SetRestrictedLambda(boolean z, Channel channel) {
        super(1);
        this.restricted = z;
        this.category = channel;
    }

    @Override
    public Object invoke(Object obj) {
        Meta meta = (Meta) obj;
        if (meta != null) {
            // There are three outcomes. A true flag sets true; otherwise a present "p_k" gives an
            // explicit false and an absent one gives null. For example, restricted=false with p_k
            // present yields false, and without it yields null.
            if (this.restricted) {
                meta.setRestricted(true);
                return Unit.INSTANCE;
            } else if (this.category.getAttribute("p_k") != null) {
                meta.setRestricted(false);
                return Unit.INSTANCE;
            } else {
                meta.setRestricted(null);
                return Unit.INSTANCE;
            }
        }
        Intrinsics.checkParameterIsNotNull(meta, "it");
        throw null;
    }
}
