/*
 * Shows a centred, cancelable progress dialog after a delay unless it is dismissed first. The
 * constructor posts a ShowLoadingRunnable on the shared main-thread Handler. The runnable calls
 * show only while no dismiss has been requested, and show checks the flag again under the instance
 * lock. Once set, dismissRequested is never cleared, so a dismiss that arrives before the runnable
 * runs keeps the dialog from ever appearing.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;

import app.config.AppSettings;
import app.util2.UiHelper;
import studio.daldefen.ottnavigatou.R;

public final class LoadingDialog {
    /**
     * One-way flag set by the first dismiss; the runnable reads it without the lock as a quick
     * early exit.
     */
    public final AtomicBoolean dismissRequested;

    /**
     * Stays null until show has displayed the dialog; it is written and read under the instance
     * lock.
     */
    public androidx.appcompat.app.AppCompatDialog dialog;

    /**
     * Only the first call acts. It sets the flag even when no dialog exists yet, so a pending show
     * returns without displaying anything.
     */
    public final synchronized void dismiss() {
        if (this.dismissRequested.get())
            return;
        this.dismissRequested.set(true);
        androidx.appcompat.app.AppCompatDialog current = this.dialog;
        if (current != null) {
            if (current.isShowing()) {
                current = this.dialog;
                if (current != null)
                    current.dismiss();
            }
        }
    }

    /**
     * Runs on the main thread through ShowLoadingRunnable. The window is set up outside the lock,
     * with a transparent background, centred, no title, cancelable and the loading layout; only
     * the final check and show are locked.
     */
    public final void show(Activity activity) {
        androidx.appcompat.app.AppCompatDialog loading = new androidx.appcompat.app.AppCompatDialog(activity, 0);
        // With transparent windows enabled, the dimming behind the dialog is also removed.
        if (AppSettings.TransparentWindows.isEnabled()) {
            Window window = loading.getWindow();
            if (window != null)
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        Window window1 = loading.getWindow();
        if (window1 != null)
            window1.setBackgroundDrawableResource(android.R.color.transparent);
        window1 = loading.getWindow();
        if (window1 != null)
            window1.setGravity(android.view.Gravity.CENTER);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setCancelable(true);
        loading.setContentView(R.layout.loading_widget);
        View view = loading.findViewById(R.id.loading_widget_progress_bar);
        ProgressBar progressBar = (ProgressBar) view;
        synchronized (this) {
            // A dismiss that came after the runnable's check wins here, under dismiss's lock.
            if (this.dismissRequested.get())
                return;
            loading.show();
            // Assigned right after show under the lock, so a concurrent dismiss waits for the field.
            this.dialog = loading;
        }
    }

    public LoadingDialog(Activity activity, int delay, int defaults) {
        // Bit 2 marks the delay as left at its default
        if ((defaults & 2) != 0)
            delay = 200;
        this.dismissRequested = new AtomicBoolean(false);
        // The runnable gets no view reference, so its attachment check is skipped and only the
        // dismiss flag matters.
        ShowLoadingRunnable runnable = new ShowLoadingRunnable(null, this, activity);
        // Both paths use UiHelper.mainHandler, which is created for the main looper on first use.
        // A delay of 0 or less, such as -5, posts at once; the default of 200 waits 200 ms.
        if (delay <= 0) {
            if (UiHelper.mainHandler == null)
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            Handler handler = UiHelper.mainHandler;
            if (handler == null)
                handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else {
            if (UiHelper.mainHandler == null)
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            Handler handler = UiHelper.mainHandler;
            if (handler == null)
                handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delay);
        }
    }
}
