/*
 * Applies a provider's current active flag as a series of steps. It may first switch off the other
 * providers, then saves this provider, loads its playlist, loads the live cache and finally queues
 * network work for it. Progress and errors go to the owning ApplyProviderWidget through appendLog,
 * and each run ends with updateStatus(true) or updateStatus(false). Every UI change is posted to a
 * main-looper Handler rather than made in place. The list from Providers.getProviders(true) is
 * sampled before anything changes, and that snapshot decides the later noOpFlag calls and whether
 * the live step runs.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.util2.UiHelper;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * Zero-argument Kotlin lambda that ApplyProviderWidget.setupDialog hands to
 * TaskScheduler2.scheduleDelayedDefault.
 */
public final class ApplyProviderAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ApplyProviderWidget widget;
    public final Activity activity;

    public ApplyProviderAction(ApplyProviderWidget applyProviderWidget, Activity activity) {
        super(0);
        this.widget = applyProviderWidget;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // Both flags are read before the deactivation loop and before updateProvider, so they
        // describe the list as it was when the action started. empty gates the noOpFlag calls.
        // selected keeps the live step running for a provider that was in the list but is no
        // longer active.
        boolean empty = Providers.INSTANCE.getProviders(true).isEmpty();
        boolean selected = Providers.INSTANCE.getProviders(true).contains(this.widget.provider);

        // Deactivate every other provider when several active providers aren't allowed
        if (this.widget.provider.getActive() && !MainApplication.AppAccessors.getInstance().isPremium()) {
            Iterable providers = Providers.INSTANCE.getProviders(true);
            // Holds every listed provider except this widget's one, compared with
            // Intrinsics.areEqual, so the providers' equals decides which entry is skipped.
            Collection others = new ArrayList();

            Iterator it = providers.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (!kotlin.jvm.internal.Intrinsics.areEqual((Providers.Provider) item, this.widget.provider)) {
                    others.add(item);
                }
            }

            // Becomes true as soon as one other provider is switched off. When the list held only
            // this provider, no toast is posted.
            boolean changed = false;
            Iterator it2 = ((List) others).iterator();
            while (it2.hasNext()) {
                ((Providers.Provider) it2.next()).setActive(false);
                changed = true;
            }

            if (changed) {
                OnlyOneActiveToast toast = new OnlyOneActiveToast(null);
                // UiHelper.mainHandler is created lazily and shared with the other dialogs. The
                // toast is posted rather than run here, so it executes on the main looper.
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                }
                Handler mainHandler = UiHelper.mainHandler;
                (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(toast);
            }
        }
        
        // Runs on every path, including a provider being switched off, and always before any
        // loading step.
        Providers.INSTANCE.updateProvider(this.widget.provider, AppSettings.prefs.getPreferences());
        
        if (this.widget.provider.getActive()) {
            ApplyProviderWidget applyProviderWidget = this.widget;
            String string = this.activity.getString(R.string.settings_provider_select_action_playlist);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string, "activity.getString(R.str…r_select_action_playlist)");
            ApplyProviderWidget.appendLog(applyProviderWidget, string);

            // Only an instance that reports needsPlaylist tries loadPlaylist, and a false result
            // ends the action here, so neither the live cache nor the network queue is touched.
            // Example: an active provider whose playlist fails to load logs the action line, then
            // the error line, and finishes with updateStatus(false).
            if (this.widget.provider.getInstance().needsPlaylist() && !this.widget.provider.getInstance().loadPlaylist()) {
                ApplyProviderWidget applyProviderWidget2 = this.widget;
                String string2 = this.activity.getString(R.string.settings_provider_select_error_playlist);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string2, "activity.getString(R.str…er_select_error_playlist)");
                ApplyProviderWidget.appendLog(applyProviderWidget2, string2);
                
                // noOpFlag with false is called only when the list was empty at the start.
                if (empty) {
                    app.util.TextUtils2.noOpFlag(this.widget.template.configId, false);
                }
                this.widget.updateStatus(false);
                return kotlin.Unit.INSTANCE;
            }
        }
        
        // Runs for an active provider, or for one that was in the list at the start. A provider
        // that is neither skips straight to the final step.
        if (this.widget.provider.getActive() || selected) {
            ApplyProviderWidget applyProviderWidget3 = this.widget;
            String string3 = this.activity.getString(R.string.settings_provider_select_action_live);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string3, "activity.getString(R.str…vider_select_action_live)");
            ApplyProviderWidget.appendLog(applyProviderWidget3, string3);

            // The cache load gets a TextCallback bound to this action. A false return is logged
            // and ends the action the same way as a playlist failure.
            if (!TaskScheduler2.INSTANCE.getCache().load(new TextCallback(this))) {
                ApplyProviderWidget applyProviderWidget4 = this.widget;
                String string4 = this.activity.getString(R.string.settings_provider_select_error_live);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string4, "activity.getString(R.str…ovider_select_error_live)");
                ApplyProviderWidget.appendLog(applyProviderWidget4, string4);
                
                if (empty) {
                    app.util.TextUtils2.noOpFlag(this.widget.template.configId, false);
                }
                this.widget.updateStatus(false);
                return kotlin.Unit.INSTANCE;
            }
        }
        
        // An active provider is queued for network work and a delayed IO task is scheduled; any
        // other provider gets startProviderRefresh instead.
        if (this.widget.provider.getActive()) {
            TaskScheduler2.INSTANCE.getNetworkTasks().enqueueProvider(this.widget.provider);
            TaskScheduler2.INSTANCE.getIoTasksAlt().scheduleDelayed();
        } else if (!this.widget.provider.getActive()) {
            TaskScheduler2.INSTANCE.getNetworkTasks().startProviderRefresh(this.widget.provider);
        }

        // On success, noOpFlag receives true only when the list was empty at the start.
        if (empty) {
            app.util.TextUtils2.noOpFlag(this.widget.template.configId, true);
        }
        
        this.widget.updateStatus(true);
        return kotlin.Unit.INSTANCE;
    }
}
