/*
 * Startup step: it reads the device id and queues the label check on the shared scheduler, so the
 * check runs later rather than inline. It then starts the application's profit manager.
 */
package app.browse;

import app.channels.TaskScheduler2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

public final class AppStartupAction extends Lambda implements Function0 {
    public final MainApplication application;

    public AppStartupAction(MainApplication mainApplication) {
        super(0);
        this.application = mainApplication;
    }

    @Override
    public Object invoke() {
        // The returned id is discarded here.
        CompatUtils.getDeviceId();
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new AppNameCheckAction(this), 1);
        this.application.getProfitManager().start();
        return Unit.INSTANCE;
    }
}
