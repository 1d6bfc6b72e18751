/*
 * Builds a channel list from TaskScheduler2's cache and hands it to the filter menu's holder. Mode
 * 0 fills the list through VisibleChannelCollector and mode 1 through RestrictedChannelCollector.
 * Both walk the cache with the same arguments.
 */
package unnamed;

import java.util.ArrayList;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.provider.edit.FilterMenuClickListener;
import app.provider.edit.RestrictedChannelCollector;
import app.provider.edit.VisibleChannelCollector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Collects channels from the cache and hands the list to the filter menu holder.
 */
public final class CollectListAction extends Lambda implements Function0 {

    public final int _mode;

    public final Object _this;

    public CollectListAction(int i, Object obj) {
        super(0);
        this._mode = i;
        this._this = obj;
    }

    @Override
    public final Object invoke() {
        int i = this._mode;
        if (i == 0) {
            ArrayList list = new ArrayList();
            // The collector is given the empty list to fill. The owner is cast to
            // FilterMenuClickListener only after the walk.
            ChannelStore.forEachChannel(TaskScheduler2.INSTANCE.getCache(), null, new VisibleChannelCollector(list), 1);
            ((FilterMenuClickListener) this._this).holder.applyChannels(list);
            return Unit.INSTANCE;
        } else if (i == 1) {
            ArrayList list = new ArrayList();
            ChannelStore.forEachChannel(TaskScheduler2.INSTANCE.getCache(), null, new RestrictedChannelCollector(list), 1);
            ((FilterMenuClickListener) this._this).holder.applyChannels(list);
            return Unit.INSTANCE;
        } else {
            // Any mode other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
