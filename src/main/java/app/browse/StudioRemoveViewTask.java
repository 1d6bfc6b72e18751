/*
 * Removes one video screen from the studio activity's holder layout, then posts a ViewRefreshTask
 * to the main thread to lay out the remaining screens again. Before removal, the activity's sound
 * screen and maximized screen are cleared when they point at this screen. An optional weak guard
 * view cancels everything if it was collected or is detached.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.StudioActivity;
import app.playback.view.VideoScreenView;
import app.util2.UiHelper;

public final class StudioRemoveViewTask implements Runnable {
    public final WeakReference viewRef;
    public final StudioActivity activity;
    public final VideoScreenView screen;

    public StudioRemoveViewTask(WeakReference weakReference, StudioActivity studioActivity, VideoScreenView videoScreenView) {
        this.viewRef = weakReference;
        this.activity = studioActivity;
        this.screen = videoScreenView;
    }

    @Override
    public final void run() {
        View view;
        try {
            WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                view = (View) weakReference.get();
                if (view == null) {
                    // A collected guard view ends the task with nothing removed.
                    return;
                }
            } else {
                // With no reference there is no guard, and removal goes ahead.
                view = null;
            }
            if (view == null || androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                // Both fields are cleared before the view is removed, so the activity does not
                // keep pointing at a removed screen. Other screens' references stay untouched.
                if (Intrinsics.areEqual(this.activity.getSoundScreen(), this.screen)) {
                    this.activity.setSoundScreen((VideoScreenView) null);
                }
                if (Intrinsics.areEqual(this.activity.getMaximizedScreen(), this.screen)) {
                    this.activity.setMaximizedScreen((VideoScreenView) null);
                }
                this.activity.getHolder().removeView(this.screen);
                FrameLayout layout = this.activity.getHolder();
                // The holder itself becomes the refresh task's guard. If it has left the window by
                // then, the refresh is skipped.
                ViewRefreshTask viewRefreshTask = new ViewRefreshTask(layout != null ? new WeakReference(layout) : null, this);
                // The shared main handler is created on first use. The local fallback below keeps
                // posting working if the field reads null.
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                }
                Handler handler = UiHelper.mainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // layoutScreens and updateOverlays are deferred to a later main-loop turn instead
                // of running inside this task.
                handler.post(viewRefreshTask);
            }
        } catch (Exception e) {
            // An exception at any step skips the remaining steps and goes to TextUtils2.noOpThrowable.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
