/*
 * Tests the input string with a predicate and, only when that returns true, posts a
 * ShowSuggestRunnable to the main looper so the template suggestion sheet is shown on the UI
 * thread. The fields carry everything the later steps need. ShowSuggestRunnable reads owner for
 * the activity, and ApplyTemplateAction reads templateId, input and onApplied after the user
 * accepts.
 */
package app.provider.edit;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeferredPostAction extends Lambda implements Function0 {

    public final ProviderEditFragment owner;
    public final Function1 predicate;
    public final String input;
    public final String templateId;
    public final Function1 onApplied;

    public DeferredPostAction(ProviderEditFragment providerEditFragment, Function1 function1, String str, String str2, Function1 function12) {
        super(0);
        this.owner = providerEditFragment;
        this.predicate = function1;
        this.input = str;
        this.templateId = str2;
        this.onApplied = function12;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        if (((Boolean) this.predicate.invoke(this.input)).booleanValue()) {
            TextView nameTitleView = ProviderEditFragment.access$getFieldNameTitle$p(owner);
            // A weak reference lets the queued runnable skip the sheet if the title view is gone,
            // without keeping that view alive. With no title view the reference stays null.
            WeakReference weakReference = null;
            if (nameTitleView != null) {
                weakReference = new WeakReference(nameTitleView);
            }
            ShowSuggestRunnable runnable = new ShowSuggestRunnable(weakReference, this);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(runnable);
        }
        return Unit.INSTANCE;
    }
}
