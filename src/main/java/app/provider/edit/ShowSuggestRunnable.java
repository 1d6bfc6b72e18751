/*
 * Main-thread task, posted by DeferredPostAction, that shows a sheet suggesting a provider
 * template. The sheet has an apply item backed by ApplyTemplateAction and a return item backed by
 * EmptyAction. Any Exception thrown while building or showing the sheet is caught and passed to
 * TextUtils2.noOpThrowable, so it does not propagate to the looper.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.player.dialogs.EmptyAction;
import app.player.dialogs.OptionSheet;
import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

public final class ShowSuggestRunnable implements Runnable {
    public final WeakReference viewRef;
    /**
     * Supplies the owning fragment for the activity, and is where ApplyTemplateAction reads the
     * template id and callback from.
     */
    public final DeferredPostAction action;

    public ShowSuggestRunnable(WeakReference weakReference, DeferredPostAction deferredPostAction) {
        this.viewRef = weakReference;
        this.action = deferredPostAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // With a view reference, the sheet is shown only if the view is still reachable and
            // ViewCompat.isAttachedToWindow accepts it. A null reference skips this check entirely.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            OptionSheet sheet = new OptionSheet(R.string.suggest_better_prov_tpl, null);
            sheet.addItem(null, null, R.string.settings_provider_select_apply, null, 0, new ApplyTemplateAction(this), false, false, null, null, null);
            sheet.addItem(null, null, R.string.settings_provider_select_return, null, 0, EmptyAction.INSTANCE, false, false, null, null, null);
            // requireActivity throws IllegalStateException once the fragment has no activity; the
            // catch below absorbs it.
            FragmentActivity activity = this.action.owner.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            sheet.show(activity);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
