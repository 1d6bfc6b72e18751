package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stops the live fragment's description preview before a channel starts playing, as
 * PlayerStopAction does for the browse fragment.
 */
public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final LiveFragment this$0;

    public ReloadAction(LiveFragment liveFragment) {
        super(0);
        this.this$0 = liveFragment;
    }

    @Override
    public Unit invoke() {
        this.this$0.getDescriptionView().stopPlayback();
        return Unit.INSTANCE;
    }
}
