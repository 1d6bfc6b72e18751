/*
 * Delayed UI refresh posted by ArchiveRecordAction. It holds the HUD only weakly and calls
 * PlayerActivity.refreshUi with the action's activity and archived flag. The call is skipped if
 * the HUD has been collected or detached. A null reference means no HUD existed, and the refresh
 * runs regardless. Exceptions are swallowed.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import app.util.TextUtils2;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayerHudUpdateTask implements Runnable {
    public final WeakReference<View> viewRef;

    public final ArchiveRecordAction owner;

    public PlayerHudUpdateTask(WeakReference<View> weakReference, ArchiveRecordAction archiveRecordAction) {
        this.viewRef = weakReference;
        this.owner = archiveRecordAction;
    }

    @Override
    public final void run() {
        try {
            // Without a view reference the task always runs; otherwise only while the view is attached
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            PlayerActivity.refreshUi(this.owner.activity, this.owner.archived);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
