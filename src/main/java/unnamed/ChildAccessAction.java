/*
 * Four shared singleton callbacks apply one bulk change to every channel that
 * ChannelStore.filterChannels returns from the TaskScheduler2 cache. Modes 0 and 1 mark each
 * channel restricted or unrestricted through ProviderManageFragment. Modes 2 and 3 instead fetch
 * each channel's metadata from the analytics tasks and apply ClearChildAction or SetChildAction to
 * it. Every branch repeats the same filter call with null, false, false and 7, so all four act on
 * the same channel set. MassActionMenuAction hands these instances to an option sheet as its item
 * actions.
 */
package unnamed;

import java.util.Iterator;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.provider.edit.ClearChildAction;
import app.provider.edit.ProviderManageFragment;
import app.provider.edit.SetChildAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChildAccessAction extends Lambda implements Function0 {
    /**
     * Fixed per instance by the static fields below; any value outside 0 to 3 makes invoke throw a
     * NullPointerException.
     */
    public final int mode;
    public static final ChildAccessAction restrictAccess = new ChildAccessAction(0);
    public static final ChildAccessAction allowAccess = new ChildAccessAction(1);
    public static final ChildAccessAction childOff = new ChildAccessAction(2);
    public static final ChildAccessAction childOn = new ChildAccessAction(3);

    public ChildAccessAction(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // The filtered list is fetched fresh on each call, so each invocation works on the
                // cache as it is at that moment.
                Iterator channels =
                        ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false,
                                false, 7)
                                .iterator();

                while (channels.hasNext()){
                    Channel channel = (Channel)channels.next();
                    ProviderManageFragment.Companion.setChannelRestricted(channel, true);
                }

                return Unit.INSTANCE;
            }
            case 1: {
                Iterator channels =
                        ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false,
                                false, 7)
                                .iterator();

                while (channels.hasNext()) {
                    Channel channel = (Channel)channels.next();
                    ProviderManageFragment.Companion.setChannelRestricted(channel, false);
                }

                return Unit.INSTANCE;
            }
            case 2: {
                Iterator channels =
                        ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false,
                                false, 7)
                                .iterator();

                while (channels.hasNext()) {
                    Channel channel = (Channel)channels.next();
                    // Unlike modes 0 and 1, the change goes through each channel's metadata object
                    // rather than the fragment companion.
                    TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel)
                            .apply(ClearChildAction.INSTANCE);
                }

                return Unit.INSTANCE;
            }
            case 3: {
                Iterator channels =
                        ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false,
                                false, 7)
                                .iterator();

                while (channels.hasNext()) {
                    Channel channel = (Channel)channels.next();
                    TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel)
                            .apply(SetChildAction.INSTANCE);
                }

                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }
}
