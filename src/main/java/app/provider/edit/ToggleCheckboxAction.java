/*
 * Click callback that flips the fragment's active flag, sets the checkbox icon to marked or blank
 * to match the new value, and calls setApplyVisible$default.
 */
package app.provider.edit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToggleCheckboxAction extends Lambda implements Function1 {
    public final ProviderEditFragment adapter;

    public ToggleCheckboxAction(ProviderEditFragment a) {
        super(1);
        this.adapter = a;
    }

    @Override
    public Object invoke(Object value) {
        View it = (View) value;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }

        ProviderEditFragment fragment = this.adapter;
        // The flag is flipped first and then read back, so the icon always matches the stored
        // value.
        boolean active = !ProviderEditFragment.access$getActive$p(fragment);
        ProviderEditFragment.access$setActive$p(fragment, active);
        if (ProviderEditFragment.access$getActive$p(this.adapter)) {
            ProviderEditFragment.access$getActiveIcon$p(this.adapter).setIcon(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE);
        } else {
            ProviderEditFragment.access$getActiveIcon$p(this.adapter).setIcon(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
        }

        // Runs after every toggle, even one back to the first value, so toggling twice still calls
        // it.
        ProviderEditFragment.setApplyVisible$default(this.adapter, false, 1);
        return Unit.INSTANCE;
    }
}
