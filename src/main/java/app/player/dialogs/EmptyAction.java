/*
 * Shared no-argument Kotlin function that does nothing and returns Unit, for places that need an
 * action but have none to run.
 */
package app.player.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction INSTANCE = new EmptyAction();
    
    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
    
    public EmptyAction() {
        super(0);
    }
}
