package app.channels;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * The task holds only a weak reference, so a pending delay does not keep the Context alive.
 */
public final class WeakActionTask implements Runnable {
    public final Function0<Unit> action;
    public final WeakReference contextRef;

    public WeakActionTask(WeakReference weakReference, Function0<Unit> function0) {
        this.contextRef = weakReference;
        this.action = function0;
    }

    @Override
    public final void run() {
        try {
            WeakReference weakReference = this.contextRef;

            Context it = (Context) weakReference.get();
            // The Context has been collected, so the action is dropped.
            if (it == null) {
                return;
            }

            Intrinsics.checkExpressionValueIsNotNull(it, "weakCtx.get() ?: return@schedule");
            // A finishing Activity also drops the action, so it never runs against a closing
            // screen.
            if ((it instanceof Activity) && ((Activity) it).isFinishing()) {
                return;
            }
            this.action.invoke();
        } catch (Exception ignore) {
            CollectionsKt.listOf(ignore);
        }
    }
}
