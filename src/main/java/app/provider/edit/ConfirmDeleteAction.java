/*
 * Shows a confirmation sheet on the adapter's activity, whose text is the delete label, the
 * provider's name and a question mark. Confirming runs a DeleteProviderAction, which reaches the
 * provider and the screen through this object's item.
 */
package app.provider.edit;

import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class ConfirmDeleteAction extends Lambda<Unit> implements Function0<Unit> {

    public final ProviderItemClickListener item;

    public ConfirmDeleteAction(ProviderItemClickListener function0) {
        super(0);
        this.item = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        OptionSheet.showConfirm(this.item.adapter.activity, this.item.adapter.activity.getString(R.string.btn_provider_delete) + " " + this.item.provider.getName() + "?", new DeleteProviderAction(this));
        return Unit.INSTANCE;
    }
}
