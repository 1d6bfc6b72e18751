/*
 * Background step behind the EPG dialog. It empties the EPG log queue, wipes stored EPG data only
 * when the mode is 1, then queues an I/O task.
 */
package app.browse;

import app.epg.loader.EpgLoader;
import app.channels.TaskScheduler2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.MainApplication;

public final class ClearCacheAction extends Lambda implements Function0 {
    /**
     * Index of the clicked dialog button, passed on by EpgDialogClickListener.
     */
    public final int $mode;

    public ClearCacheAction(int i) {
        super(0);
        this.$mode = i;
    }

    @Override
    public Object invoke() {
        EpgLoader.getLogQueue().clear();
        if (this.$mode == 1) {
            MainApplication.AppAccessors.getEpgRepository().clearEpg();
        }
        TaskScheduler2.INSTANCE.getIoTasksAlt().scheduleDelayed();
        return Unit.INSTANCE;
    }
}
