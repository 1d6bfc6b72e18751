/*
 * Implements a no-argument Kotlin function that reloads the providers screen reached through the
 * owning ToggleActiveAction.
 */
package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final ToggleActiveAction owner;

    public ProviderRefreshAction(ToggleActiveAction owner) {
        super(0);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // Follows the chain from owner through its own owner and adapter to screen, so every link
        // in that chain must be non-null when this runs.
        ProvidersScreen.reload(this.owner.owner.adapter.screen);
        return Unit.INSTANCE;
    }
}
