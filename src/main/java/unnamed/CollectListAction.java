package unnamed;

import java.util.ArrayList;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.provider.edit.FilterMenuClickListener;
import app.provider.edit.RestrictedChannelCollector;
import app.provider.edit.VisibleChannelCollector;

import f.d.a.a_2;
import app.util.collections.g_2;
import f.j_2;

/**
 * Collects channels from the cache and hands the list to the filter menu holder.
 */
public final class CollectListAction extends g_2 implements a_2 {

    public final int _mode;

    public final Object _this;

    public CollectListAction(int i, Object obj) {
        super(0);
        this._mode = i;
        this._this = obj;
    }

    /**
     * Each call builds a new list, which the holder receives only after the full pass over the
     * cache. Mode 0 uses VisibleChannelCollector and mode 1 uses RestrictedChannelCollector; any
     * other mode throws.
     */
    @Override
    public final Object a() {
        int i = this._mode;
        if (i == 0) {
            ArrayList list = new ArrayList();
            ChannelStore.forEachChannel(TaskScheduler2.INSTANCE.getCache(), null, new VisibleChannelCollector(list), 1);
            ((FilterMenuClickListener) this._this).holder.applyChannels(list);
            return j_2.a;
        } else if (i == 1) {
            ArrayList list = new ArrayList();
            ChannelStore.forEachChannel(TaskScheduler2.INSTANCE.getCache(), null, new RestrictedChannelCollector(list), 1);
            ((FilterMenuClickListener) this._this).holder.applyChannels(list);
            return j_2.a;
        } else {
            throw null;
        }
    }
}
