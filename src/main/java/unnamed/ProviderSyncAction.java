package unnamed;

import app.channels.ChannelStore;
import app.channels.ChannelStore2;
import app.channels.TaskScheduler2;
import app.browse.model.Tag;

import f.d.a.a_2;
import app.util.collections.g_2;
import f.j_2;

/**
 * Applies one of three channel store updates to a tag, then runs the optional callback.
 */
public final class ProviderSyncAction extends g_2 implements a_2 {

    public final int mode;

    public final Object provider;

    public final Object onDone;

    public ProviderSyncAction(int mode, Object provider, Object onDone) {
        super(0);
        this.mode = mode;
        this.provider = provider;
        this.onDone = onDone;
    }

    /**
     * mode must be 0, 1 or 2, and any other value throws. provider must be a Tag. The result of
     * onDone is ignored, and onDone runs only after the store update returns.
     */
    @Override
    public final Object a() {
        int i = this.mode;
        if (i == 0) {
            ChannelStore.setLocked(TaskScheduler2.INSTANCE.getCache(), (Tag) this.provider, null, true, 2);
            a_2 callback = (a_2) this.onDone;
            if (callback != null) {
                j_2 result = (j_2) callback.a();
            }
            return j_2.a;
        } else if (i == 1) {
            ChannelStore2.applyDefaults(TaskScheduler2.INSTANCE.getDbTasks(), null, (Tag) this.provider, 1);
            a_2 callback = (a_2) this.onDone;
            if (callback != null) {
                j_2 result = (j_2) callback.a();
            }
            return j_2.a;
        } else if (i == 2) {
            TaskScheduler2.INSTANCE.getDbTasks().setCategoryViews((Tag) this.provider, 0.0d);
            a_2 callback = (a_2) this.onDone;
            if (callback != null) {
                j_2 result = (j_2) callback.a();
            }
            return j_2.a;
        } else {
            throw null;
        }
    }
}
