/*
 * Holds two maintenance jobs as shared no-argument functions. Mode 0 posts a disk-full toast to
 * the main thread when the app's files directory reports 100 MB or less available. It then purges
 * old main-task entries once the stored purge time is more than 30 days old. Mode 1 walks the
 * providers returned by getProviders(true) and schedules ThreadStartAction with a delay of 2000
 * for each provider that the configured filter rejects.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.browse.DiskFullToastRunnable;
import app.browse.ThreadStartAction;
import app.playback.ProviderConfig;
import app.channels.AppPrefs;
import app.channels.TaskScheduler2;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

public final class DailyMaintenanceTask extends Lambda implements Function0 {
    public static final DailyMaintenanceTask storageMaintenance = new DailyMaintenanceTask(0);
    public static final DailyMaintenanceTask providerCheck = new DailyMaintenanceTask(1);
    public final int mode;

    public DailyMaintenanceTask(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
            }
            for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                Function1<Providers.Provider, Boolean> providerFilter = ProviderConfig.Companion.getProviderFilter();
                // With no filter set, every provider counts as accepted and nothing is scheduled.
                // Each rejected provider schedules the action once, so three rejected providers
                // schedule it three times.
                if ((providerFilter != null ? providerFilter.invoke(provider) : true) ? false : true) {
                    TaskScheduler2.INSTANCE.scheduleDelayed(Integer.valueOf(2000), ThreadStartAction.INSTANCE);
                }
            }
            return Unit.INSTANCE;
        }
        if (CompatUtils.availableStorageMb(MainApplication.AppAccessors.getInstance().getFilesDir()) <= 100) {
            DiskFullToastRunnable diskFullToast = new DiskFullToastRunnable(null);
            // The shared main-looper handler is created on first use and reused afterwards;
            // posting to it runs the toast on the UI thread.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler mainHandler = UiHelper.mainHandler;
            (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(diskFullToast);
        }
        // "116" holds the time of the last purge; purge again once 30 days have passed
        if (AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasks(), "116", 0L, 2) + ((long) (((double) 86400000) * ((double) 30))) < System.currentTimeMillis()) {
            // The new time is stored before the purge, so the next 30-day window counts from this
            // run.
            TaskScheduler2.INSTANCE.getMainTasks().putNumber("116", Long.valueOf(System.currentTimeMillis()));
            TaskScheduler2.INSTANCE.getMainTasks().purgeOldEntries();
        }
        return Unit.INSTANCE;
    }
}
