/*
 * Scheduled task that later dismisses a BaseDialog reached through a weak reference. If the dialog
 * allows dismissal and is showing, the dismiss is posted to the main thread. If the dialog
 * refuses, the check is scheduled again after the ShowMenuFor delay.
 */
package app.player.dialogs;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.config.AppSettings;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DelayedDismissAction extends Lambda implements Function0 {
    public final WeakReference dialogRef;
    
    public DelayedDismissAction(WeakReference dialogRef) {
        super(0);
        this.dialogRef = dialogRef;
    }
    
    @Override
    public Unit invoke() {
        BaseDialog dialog = (BaseDialog) dialogRef.get();
        // A collected dialog yields null, which matches neither branch, so the task simply ends.
        Boolean canDismiss = dialog != null ? dialog.canDismiss() : null;
        if (Intrinsics.areEqual(canDismiss, Boolean.valueOf(true))) {
            if (dialog.getDialog().isShowing()) {
                // Posting hands the dismiss to the main looper, whatever thread this task runs on.
                DismissIfAttachedRunnable runnable = new DismissIfAttachedRunnable(null, dialog);
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                }
                Handler handler = UiHelper.mainHandler;
                (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(runnable);
            }
        } else if (Intrinsics.areEqual(canDismiss, Boolean.valueOf(false))) {
            // Rescheduling repeats until canDismiss returns true. It stops when the ShowMenuFor
            // value is 0 or less or the dialog is no longer showing, because scheduleDismiss then
            // schedules nothing.
            dialog.scheduleDismiss(Integer.valueOf(AppSettings.ShowMenuFor.getInt()), true);
        }
        return Unit.INSTANCE;
    }
}
