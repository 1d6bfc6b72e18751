/*
 * Adapts a Kotlin function that takes a View into an Android click listener, so code written as
 * function objects can be attached with setOnClickListener.
 */
package app.provider.edit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionClickListener implements View.OnClickListener {
    public final Function1<? super View, Unit> action;

    public FunctionClickListener(Function1<? super View, Unit> action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each click passes the clicked view to the function. The result is checked only for null,
        // and since a Unit function returns Unit.INSTANCE, this check passes.
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(view), "invoke(...)");
    }
}
