/*
 * Shows a provider's name and a running text log while ApplyProviderAction applies that provider.
 * setupDialog binds the title, log and close views, hides the close button, schedules the action
 * and then shows the dialog. The action reports back through appendLog and updateStatus. Each of
 * these captures a weak reference to the log view and posts a runnable to the shared main-looper
 * Handler. logView must be bound by setupDialog before either helper runs, or they throw an
 * uninitialized-property exception.
 */
package app.player.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.channels.TaskScheduler2;
import app.playback.ProviderConfig;
import app.util2.UiHelper;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

@SuppressLint("SetTextI18n")
public final class ApplyProviderWidget extends BaseDialog {
    /**
     * closeButton and logView stay null until setupDialog finds them in the layout.
     */
    public View closeButton;
    public TextView logView;
    /**
     * May be null when the default mask has bit 4 set.
     */
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClose;
    public final Providers.Provider provider;
    public final ProviderConfig template;

    /**
     * defaultMask selects defaults in Kotlin's default-argument style: bit 2 replaces the passed
     * config with provider.getTpl(), and bit 4 replaces the passed callback with null. Example:
     * mask 6 keeps only the provider argument, giving template = provider.getTpl() and onClose =
     * null. A null provider, or a template that is still null after the defaults, throws through
     * checkParameterIsNotNull.
     */
    public ApplyProviderWidget(Providers.Provider provider, ProviderConfig providerConfig, kotlin.jvm.functions.Function0 function0, int defaultMask) {
        super(6);
        if ((defaultMask & 2) != 0) providerConfig = provider.getTpl();
        if ((defaultMask & 4) != 0) function0 = null;
        if (provider == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(provider, "p");
            throw null;
        }
        if (providerConfig == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(providerConfig, "tpl");
            throw null;
        }
        this.provider = provider;
        this.template = providerConfig;
        this.onClose = function0;
    }

    /**
     * Throws instead of returning null when setupDialog has not yet bound the log.
     * StatusAppendRunnable reads the view through this method.
     */
    public static final TextView getLogView(ApplyProviderWidget applyProviderWidget) {
        TextView textView = applyProviderWidget.logView;
        if (textView != null) {
            return textView;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("log");
        throw null;
    }

    /**
     * The text change itself is done later by StatusAppendRunnable on the main looper. The weak
     * reference lets that runnable skip the update once the view is collected or detached.
     */
    public static final void appendLog(ApplyProviderWidget applyProviderWidget, String str) {
        WeakReference weakReference;
        TextView textView = applyProviderWidget.logView;
        if (textView != null) {
            weakReference = new WeakReference(textView);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("log");
            throw null;
        }
        StatusAppendRunnable statusAppendRunnable = new StatusAppendRunnable(weakReference, applyProviderWidget, str);
        
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        ((handler != null) ? handler : new Handler(Looper.getMainLooper())).post((Runnable) statusAppendRunnable);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_provider_widget;
    }

    @Override
    public void setupDialog(Activity activity) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        super.setupDialog(activity);

        // A missing title view only skips setting the name. A missing status or close view ends in
        // a NullPointerException.
        View findViewById = getDialog().findViewById(R.id.apply_provider_widget_title);
        if (findViewById != null) {
            ((TextView) findViewById).setText(this.provider.getName());
        }
        findViewById = getDialog().findViewById(R.id.apply_provider_widget_status);
        if (findViewById != null) {
            this.logView = (TextView) findViewById;
            findViewById = getDialog().findViewById(R.id.apply_provider_widget_close);
            if (findViewById != null) {
                // The close button starts hidden. Its DismissClickListener2 is attached now, so it
                // already works when the button is made visible.
                View btn = this.closeButton = findViewById;
                if (btn != null) {
                    btn.setVisibility(View.GONE);
                    btn = this.closeButton;
                    if (btn != null) {
                        btn.setOnClickListener(new DismissClickListener2(this));
                        // The action is scheduled only after logView and closeButton are bound,
                        // because it writes through appendLog and finishes with updateStatus, and
                        // both of these need logView.
                        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ApplyProviderAction(this, activity), 1);
                        getDialog().show();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btn");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btn");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Posts a StatusTextTask carrying the success flag. Like appendLog, it throws if logView is
     * not yet bound.
     */
    public final void updateStatus(boolean success) {
        WeakReference weakReference;
        TextView textView = this.logView;
        if (textView != null) {
            weakReference = new WeakReference(textView);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("log");
            throw null;
        }
        StatusTextTask statusTextTask = new StatusTextTask(weakReference, this, success);
        
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        ((handler != null) ? handler : new Handler(Looper.getMainLooper())).post((Runnable) statusTextTask);
    }
}
