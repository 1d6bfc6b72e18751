/*
 * Click listener that dismisses the ApplyProviderWidget's dialog and then, only if the widget has
 * an onClose callback, invokes it; with no callback set, the click just dismisses.
 */
package app.player.dialogs;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissClickListener2 implements android.view.View.OnClickListener {
    public final ApplyProviderWidget widget;

    @Override
    public final void onClick(View view) {
        this.widget.getDialog().dismiss();
        Function0<Unit> onClose = this.widget.onClose;
        if (onClose != null) {
            Unit unused = onClose.invoke();
        }
    }

    public DismissClickListener2(ApplyProviderWidget applyProviderWidget) {
        this.widget = applyProviderWidget;
    }
}
