/*
 * Action attached to the apply item of the template suggestion sheet. It looks up the template by
 * the id stored in DeferredPostAction and stores it on the edit fragment. It then refreshes field
 * visibility and calls the onApplied callback with the original input.
 */
package app.provider.edit;

import app.playback.ProviderConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ApplyTemplateAction extends Lambda implements Function0 {
    public final ShowSuggestRunnable holder;

    public ApplyTemplateAction(ShowSuggestRunnable showSuggestRunnable) {
        super(0);
        this.holder = showSuggestRunnable;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        DeferredPostAction action = this.holder.action;
        ProviderEditFragment providerEditFragment = action.owner;
        ProviderConfig invoke = Providers.INSTANCE.getTemplate(action.templateId);
        // An unknown id throws here, before the fragment is touched, so no template is stored and
        // onApplied is not called.
        if (invoke == null) {
            throw new IllegalStateException("invalid template");
        }
        ProviderEditFragment.access$setTpl$p(providerEditFragment, invoke);
        ProviderEditFragment.access$updateFieldVisibility(this.holder.action.owner);
        DeferredPostAction deferredPostAction = this.holder.action;
        deferredPostAction.onApplied.invoke(deferredPostAction.input);
        return Unit.INSTANCE;
    }
}
