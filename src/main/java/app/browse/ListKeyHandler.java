package app.browse;

import app.browse.model.Channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Plays the channel picked by number entry in the live grid. A null trail lets playback build it
 * from the channel's own category.
 */
public final class ListKeyHandler extends Lambda<Unit> implements Function1<Channel, Unit> {
    public final LiveFragment this$0;

    public ListKeyHandler(LiveFragment liveFragment) {
        super(1);
        this.this$0 = liveFragment;
    }

    @Override
    public Unit invoke(Channel channel) {
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }
        this.this$0.getAdapter().playChannel(channel, null);
        return Unit.INSTANCE;
    }
}
