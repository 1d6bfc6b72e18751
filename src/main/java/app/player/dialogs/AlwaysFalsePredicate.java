/*
 * A shared one-argument Kotlin function, reused through INSTANCE, that ignores its argument and
 * always answers false.
 */
package app.player.dialogs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AlwaysFalsePredicate extends Lambda implements Function1 {
    public static final AlwaysFalsePredicate INSTANCE = new AlwaysFalsePredicate();
    
    @Override
    public Boolean invoke(Object playbackState) {
        return false;
    }
    
    public AlwaysFalsePredicate() {
        super(1);
    }
}
