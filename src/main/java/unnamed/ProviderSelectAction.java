/*
 * Two callbacks whose target type depends on kind. Kind 0 expects a ProviderMenuClickListener and
 * opens provider selection on its fragment through showProviderSelection$default, passing null and
 * 1. Kind 1 expects a Providers.Provider and stores its id as a Number under the key "115" in
 * TaskScheduler2's main tasks.
 */
package unnamed;

import java.util.HashSet;

import app.browse.MainFragment;
import app.browse.ProviderMenuClickListener;
import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ProviderSelectAction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public ProviderSelectAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // A target of the wrong type for its kind throws ClassCastException at the cast.
                MainFragment.showProviderSelection$default(((ProviderMenuClickListener)target).fragment, (HashSet) null, 1);
                return Unit.INSTANCE;
            case 1:
                TaskScheduler2.INSTANCE.getMainTasks().putNumber("115", (Number) Integer.valueOf(((Providers.Provider)target).getId()));
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
