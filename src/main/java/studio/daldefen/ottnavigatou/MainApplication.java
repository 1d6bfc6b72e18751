/*
 * Holds the process-wide state of the app. The instance is stored statically from the constructor,
 * and onCreate builds the database helper, EPG repository and billing manager, loads providers
 * from default preferences and registers a lifecycle tracker. The tracker starts the background
 * services when the first activity is created. After markNeedsReload has shut the scheduler's
 * executor, it rebuilds that executor on the next activity creation. It also keeps a flag for
 * whether an activity is currently resumed. AppAccessors gives static access to the instance and
 * its services and throws if the instance has not been set.
 */
package studio.daldefen.ottnavigatou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.HashMap;

import app.browse.AppInitializer;
import app.browse.AppStartupAction;
import app.billing.BillingManager2;
import app.channels.StopAllAction;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.database.EpgDatabaseManager;
import app.database.NavDatabaseHelper;
import app.util2.LocaleHelper;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.integration.Providers;

import unnamed.StartupGuard;

public class MainApplication extends Application {

    /**
     * sessionKey is only read or written through AppAccessors here.
     */
    public static String sessionKey;
    /**
     * The instance is set in the constructor, so static access works even before onCreate runs.
     */
    public static MainApplication instance;
    public static final MainApplication.AppAccessors accessors = null;
    /**
     * getCache returns this one map itself, so every caller changes the same contents.
     */
    public static final HashMap<String, String> cache = new HashMap<>();
    public NavDatabaseHelper database;
    public BillingManager2 profitManager;
    public EpgDatabaseManager epgRepository;
    /**
     * Guards initServices so that it runs once per process, on the first activity creation.
     */
    public boolean initialized;
    /**
     * Set by markNeedsReload and cleared by the tracker when it rebuilds the executor.
     */
    public boolean needsReload;
    /**
     * Pause clears the flag and resume sets it. When one activity hands off to another, the old
     * one's pause comes before the new one's resume, so the flag ends true.
     */
    public boolean resumed;

    public MainApplication() {
        instance = this;
    }

    public static final MainApplication getInstance() {
        return AppAccessors.getInstance();
    }

    /**
     * The executor stays shut until the next onActivityCreated sees this flag and rebuilds it.
     */
    public final void markNeedsReload() {
        this.needsReload = true;
        TaskScheduler2.INSTANCE.shutdownExecutor();
    }

    public final boolean isNeedsReload() {
        return this.needsReload;
    }

    /**
     * This and the other getters throw Kotlin's uninitialized-property exception if they are
     * called before onCreate has created the service.
     */
    public final NavDatabaseHelper getDatabase() {
        NavDatabaseHelper db = this.database;
        if (db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        } else {
            return db;
        }
    }

    public final EpgDatabaseManager getEpgRepository() {
        EpgDatabaseManager epg = this.epgRepository;
        if (epg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("epg");
            throw null;
        } else {
            return epg;
        }
    }

    public final boolean isResumed() {
        return this.resumed;
    }

    public final BillingManager2 getProfitManager() {
        BillingManager2 profit = this.profitManager;
        if (profit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profit");
            throw null;
        } else {
            return profit;
        }
    }

    /**
     * Premium status comes from isPremiumOrDebug, so it also counts whatever that method treats as
     * debug.
     */
    public final boolean isPremium() {
        BillingManager2 profit = this.profitManager;
        if (profit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profit");
            throw null;
        } else {
            return profit.isPremiumOrDebug();
        }
    }

    public final void initServices() {
        // The startup sequence gets a StartupGuard in mode 0, the startup action, then a
        // StartupGuard in mode 1, all bound to this application.
        TaskScheduler2.INSTANCE.startupSequence(new StartupGuard(0, this), new AppStartupAction(this), new StartupGuard(1, this));
    }

    @Override
    public void onCreate() {
        // The services are created before the lifecycle callbacks are registered, so the first
        // activity creation's initServices finds them all set.
        instance = this;
        super.onCreate();
        this.database = new NavDatabaseHelper((Context)this);
        this.epgRepository = new EpgDatabaseManager();
        this.profitManager = new BillingManager2();
        new AppInitializer();
        Providers providers = Providers.INSTANCE;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((Context)this);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
        // Providers are loaded synchronously from the default preferences during onCreate.
        providers.load(preferences);
        this.registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks)(new ActivityLifecycleTracker()));
    }

    @Override
    public void attachBaseContext(Context base) {
        if (base == null) {
            Intrinsics.checkParameterIsNotNull(base, "base");
            throw null;
        } else {
            String savedLanguage = LocaleHelper.getSavedLanguage(base);
            // The language preference under AppSettings.Language.key wins, and the saved language
            // is used only when that key is absent.
            Object wrapped = LocaleHelper.wrapLocale(base, PreferenceManager.getDefaultSharedPreferences(base).getString(AppSettings.Language.key, savedLanguage));
            super.attachBaseContext((Context)wrapped);
        }
    }

    public static final class AppAccessors {
        /**
         * Throws if no MainApplication has been constructed in this process.
         */
        public static final MainApplication getInstance() {
            MainApplication app = MainApplication.instance;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            } else {
                return app;
            }
        }

        public static final NavDatabaseHelper getDatabase() {
            return getInstance().getDatabase();
        }

        public static final EpgDatabaseManager getEpgRepository() {
            return getInstance().getEpgRepository();
        }

        public static final HashMap<String, String> getCache() {
            return MainApplication.cache;
        }

        public static final BillingManager2 getProfitManager() {
            return getInstance().getProfitManager();
        }

        public static final void setSessionKey(String key) {
            MainApplication.sessionKey = key;
        }

        public static final String getSessionKey() {
            return MainApplication.sessionKey;
        }
    }

    private final class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        public ActivityLifecycleTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only the first activity creation starts the services. Later ones do anything only
            // when a reload was requested.
            if (!MainApplication.this.initialized) {
                MainApplication.this.initialized = true;
                MainApplication.this.initServices();
            } else if (MainApplication.this.isNeedsReload()) {
                MainApplication.this.needsReload = false;
                TaskScheduler2 scheduler = TaskScheduler2.INSTANCE;
                // The executor is created and assigned first, then StopAllAction is scheduled
                // through the default delayed path with the argument 1.
                scheduler.createExecutor();
                scheduler.assignExecutor();
                TaskScheduler2.scheduleDelayedDefault(scheduler, null, StopAllAction.INSTANCE, 1);
            }

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            MainApplication.this.resumed = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MainApplication.this.resumed = true;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // This null check is the only work done when an activity stops.
            if (activity == null) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                throw null;
            }
        }
    }
}
