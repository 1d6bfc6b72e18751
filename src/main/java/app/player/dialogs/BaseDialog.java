/*
 * Base for screens shown in an ActivityDialog. Subclasses supply a layout id and may override
 * cancelability, full-screen sizing, dismissal permission and key handling. setupDialog creates
 * the dialog, so it must run before any method that calls getDialog. It applies window flags,
 * background, padding and the content layout, and attaches a WidgetKeyListener. scheduleDismiss
 * hands a weakly held dismiss task to TaskScheduler2, and that task later hides the dialog through
 * the main-thread handler.
 */
package app.player.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.util2.UiHelper;
import app.util2.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseDialog {
    
    /**
     * Passed to ActivityDialog as its id, so two dialogs with the same style value cannot be shown
     * at the same time.
     */
    public final int style;
    /**
     * Null until setupDialog runs.
     */
    public ActivityDialog dialog;
    
    public abstract int getLayoutId();
    
    public boolean isCancelable() {
        return true;
    }
    
    public boolean isFullScreen() {
        return true;
    }
    
    public boolean canDismiss() {
        return true;
    }
    
    /**
     * The default claims no keys; TvGuideDialog overrides it.
     */
    public boolean consumesKey(int keyCode) {
        return false;
    }
    
    public void onDismissed() {}
    
    public BaseDialog(int style) {
        this.style = style;
    }
    
    public final ActivityDialog getDialog() {
        return this.dialog;
    }
    
    public void setupDialog(Activity activity) {
        // Each call creates a new ActivityDialog and replaces any earlier one held in this field.
        dialog = new ActivityDialog(activity, style, new WidgetRefreshAction(this));
        
        // Window tweaks are best effort: any exception goes to TextUtils2.noOpThrowable and setup still continues
        // with the content view.
        try {
            if (AppSettings.TransparentWindows.isEnabled()) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            } else {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        
            Window window = getDialog().getWindow();
            if (window != null) {
                // Color 0 is fully transparent, so only the layout itself draws a background.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        
            getDialog().setCancelable(isCancelable());
    
            // This must come before setContentView below, because Android rejects window feature
            // requests once content has been added.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window contentWindow = getDialog().getWindow();
            // A margin setting of 0 leaves the content padding untouched. Otherwise, a setting of
            // 16 becomes dpToPx(16) pixels on all four sides, and the padding is reapplied only
            // when the left padding differs from that value.
            final int margin = AppSettings.Margins.getInt();
            if (margin != 0 && contentWindow != null) {
                final View decorView = contentWindow.getDecorView();
                if (decorView != null) {
                    final View rootView = decorView.findViewById(android.R.id.content);
                    if (rootView != null) {
                        final int dp2px = ViewUtils.dpToPx(margin);
                        if (rootView.getPaddingLeft() != dp2px)
                            rootView.setPadding(dp2px, dp2px, dp2px, dp2px);
                    }
                }
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
        
        // This call is outside the try, so a failure to inflate the layout reaches the caller
        // instead of being swallowed.
        getDialog().setContentView(getLayoutId());
        // The full-screen size is applied after the content is set and stretches the window to
        // match its parent in both directions.
        if (isFullScreen()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    
        getDialog().setOnKeyListener(new WidgetKeyListener(this));
    }
    
    /**
     * Does nothing while the dialog is hidden. Otherwise it runs the action at once and posts a
     * WidgetActionRunnable carrying the same action on the main handler one second later.
     */
    public final void postDelayed2(final Function0<Unit> action) {
        if (getDialog().isShowing()) {
            action.invoke();
            WidgetActionRunnable runnable = new WidgetActionRunnable(null, this, action);
            // The shared main handler is created lazily; if the field is still null when read, the
            // fallback below builds a one-off handler.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(runnable, 1000);
        }
    }
    
    public final void dismissIfShowing() {
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
    
    /**
     * Schedules only when delayed is true, afterMs is above 0 and the dialog is showing; an
     * afterMs of 0 or -5 schedules nothing. The task holds this object only weakly, so a pending
     * dismiss does not keep it alive.
     */
    public final void scheduleDismiss(final Number afterMs, boolean delayed) {
        if (delayed && afterMs.intValue() > 0 && getDialog().isShowing()) {
            final WeakReference<BaseDialog> dialogRef = new WeakReference<>(this);
            TaskScheduler2.INSTANCE.scheduleDelayed(afterMs, new DelayedDismissAction(dialogRef));
        }
    }
    
}
