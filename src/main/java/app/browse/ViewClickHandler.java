/*
 * Adapts a one-argument Kotlin function into a View click listener. The function must return a
 * non-null value, or the Kotlin check throws.
 */
package app.browse;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewClickHandler implements View.OnClickListener {
    public final Function1 handler;

    public ViewClickHandler(Function1 function1) {
        this.handler = function1;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(this.handler.invoke(view), "invoke(...)");
    }
}
