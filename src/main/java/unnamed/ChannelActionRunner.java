/*
 * Wraps one of eight channel actions as a no-argument Kotlin function, so a caller can hand it
 * over as a callback and run it later. The action is picked by actionKind and applied to the
 * captured channel. Cases 0 and 1 clear and set the restricted state, 3 and 4 clear and set a
 * cache-store flag, and 6 and 7 apply one of two lambdas to the channel's meta. Case 2 passes null
 * as the codec for the channel's id, and case 5 passes false to the cache's lock setter.
 */
package unnamed;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.provider.edit.ClearChildLambda;
import app.provider.edit.ProviderManageFragment;
import app.provider.edit.SetChildLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelActionRunner extends Lambda implements Function0 {
    public final int actionKind;
    /**
     * Held as Object and cast to Channel inside each case, so a value of another type fails only
     * when invoke runs, with a ClassCastException.
     */
    public final Object channel;

    public ChannelActionRunner(int actionKind, Object channel) {
        super(0);
        this.actionKind = actionKind;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            case 0:
                ProviderManageFragment.Companion.setChannelRestricted((Channel) this.channel, false);
                return Unit.INSTANCE;
            case 1:
                ProviderManageFragment.Companion.setChannelRestricted((Channel) this.channel, true);
                return Unit.INSTANCE;
            case 2:
                TaskScheduler2.INSTANCE.getMainTasks().setCodec(((Channel) this.channel).getId(), null);
                return Unit.INSTANCE;
            case 3:
                TaskScheduler2.INSTANCE.getCacheStore().setChannelFlag((Channel) this.channel, false);
                return Unit.INSTANCE;
            case 4:
                TaskScheduler2.INSTANCE.getCacheStore().setChannelFlag((Channel) this.channel, true);
                return Unit.INSTANCE;
            case 5:
                ChannelStore.setLocked(TaskScheduler2.INSTANCE.getCache(), null, (Channel) this.channel, false, 1);
                return Unit.INSTANCE;
            case 6:
                TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta((Channel) this.channel).apply(ClearChildLambda.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta((Channel) this.channel).apply(SetChildLambda.INSTANCE);
                return Unit.INSTANCE;
            default:
                // Any actionKind outside 0 to 7 ends here, where throw null raises a
                // NullPointerException.
                throw null;
        }
    }
}
