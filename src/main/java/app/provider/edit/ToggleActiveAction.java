/*
 * Inverts the active flag of the provider held by the owning item click listener. It then opens an
 * ApplyProviderWidget dialog whose completion action reloads the providers screen.
 */
package app.provider.edit;

import app.player.dialogs.ApplyProviderWidget;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ToggleActiveAction extends Lambda<Unit> implements Function0<Unit> {
    public final ProviderItemClickListener owner;

    public ToggleActiveAction(ProviderItemClickListener owner) {
        super(0);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        Providers.Provider provider = this.owner.provider;
        // The flag is flipped before the widget is built, so the widget receives the provider
        // already carrying its new state, for example inactive when it was active.
        provider.setActive(!provider.getActive());
        // The widget gets the same provider object, null, a ProviderRefreshAction for reloading
        // the list, and 2. It is attached to the adapter's activity through setupDialog.
        new ApplyProviderWidget(this.owner.provider, null, new ProviderRefreshAction(this), 2).setupDialog(this.owner.adapter.activity);
        return Unit.INSTANCE;
    }
}
