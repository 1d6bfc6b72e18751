/*
 * Runs one of three channel store updates on a tag and then the optional completion callback. The
 * provider field holds the tag, and onDone holds a Function0 or null. Mode 0 locks the tag through
 * ChannelStore.setLocked on the cache. Mode 1 calls setChannelCategory$default on the database
 * tasks, and mode 2 resets the tag's category views to 0.0.
 */
package unnamed;

import app.channels.ChannelStore;
import app.channels.ChannelStore2;
import app.channels.TaskScheduler2;
import app.browse.model.Tag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Applies one of three channel store updates to a tag, then runs the optional callback.
 */
public final class ProviderSyncAction extends Lambda implements Function0 {

    public final int mode;

    public final Object provider;

    public final Object onDone;

    public ProviderSyncAction(int mode, Object provider, Object onDone) {
        super(0);
        this.mode = mode;
        this.provider = provider;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            ChannelStore.setLocked(TaskScheduler2.INSTANCE.getCache(), (Tag) this.provider, null, true, 2);
            // The callback runs after the store call returns. Its result is cast to Unit, so a
            // callback that returns anything else throws a ClassCastException.
            Function0 callback = (Function0) this.onDone;
            if (callback != null) {
                Unit result = (Unit) callback.invoke();
            }
            return Unit.INSTANCE;
        } else if (i == 1) {
            ChannelStore2.setChannelCategory$default(TaskScheduler2.INSTANCE.getDbTasks(), null, (Tag) this.provider, 1);
            Function0 callback = (Function0) this.onDone;
            if (callback != null) {
                Unit result = (Unit) callback.invoke();
            }
            return Unit.INSTANCE;
        } else if (i == 2) {
            TaskScheduler2.INSTANCE.getDbTasks().setCategoryViews((Tag) this.provider, 0.0d);
            Function0 callback = (Function0) this.onDone;
            if (callback != null) {
                Unit result = (Unit) callback.invoke();
            }
            return Unit.INSTANCE;
        } else {
            // Any mode other than 0, 1 or 2 throws a NullPointerException.
            throw null;
        }
    }
}
