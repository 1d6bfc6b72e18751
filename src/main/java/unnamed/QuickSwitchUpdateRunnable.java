/*
 * Applies a deferred player UI update only while an optional weakly held view is still alive and
 * attached to a window. Actions 0 and 1 show a channel in the activity's quick-switch view, taking
 * it directly from args or as the first element of a list; action 2 opens a BrowseWidget dialog
 * with the first list element as its query. A null viewRef skips the view check, and exceptions
 * are caught and passed to TextUtils2.noOpThrowable so they do not escape run.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.ui.views.ChannelInfoQuickSwitchView;
import app.browse.model.Channel;
import app.player.input.PlayerInputHandler;
import app.player.dialogs.BrowseWidget;

public final class QuickSwitchUpdateRunnable implements Runnable {
    public final int action;
    /**
     * Null or a WeakReference to a View; a collected or detached view cancels the update.
     */
    public final Object viewRef;
    /**
     * A PlayerInputHandler whose activity and state the update uses.
     */
    public final Object holder;
    /**
     * A Channel for action 0, a List whose first element is a Channel for action 1, or a List
     * whose first element is a String query for action 2.
     */
    public final Object args;

    public QuickSwitchUpdateRunnable(int action, Object viewRef, Object holder, Object args) {
        this.action = action;
        this.viewRef = viewRef;
        this.holder = holder;
        this.args = args;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                try {
                    WeakReference reference = (WeakReference) viewRef;
                    if (reference != null) {
                        WeakReference currentReference = (WeakReference) viewRef;
                        // get returns null once the view has been garbage collected, which ends
                        // the update early.
                        View view = (View) currentReference.get();
                        if (view == null)
                            return;
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        if (!(ViewCompat.isAttachedToWindow(view)))
                            return;
                    }
                    ChannelInfoQuickSwitchView quickSwitchView = ((PlayerInputHandler) holder).activity.getQuickSwitchView();
                    quickSwitchView.showChannel((Channel) args);
                    return;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return;
                }
            }
            case 1: {
                try {
                    WeakReference reference = (WeakReference) viewRef;
                    if (reference != null) {
                        WeakReference currentReference = (WeakReference) viewRef;
                        View view = (View) currentReference.get();
                        if (view == null)
                            return;
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        if (!(ViewCompat.isAttachedToWindow(view)))
                            return;
                    }
                    ChannelInfoQuickSwitchView quickSwitchView = ((PlayerInputHandler) holder).activity.getQuickSwitchView();
                    // An empty list makes get(0) throw IndexOutOfBoundsException, which the catch
                    // block absorbs, so nothing is shown.
                    Channel channel = (Channel) ((List) args).get(0);
                    quickSwitchView.showChannel(channel);
                    return;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return;
                }
            }
            case 2: {
                try {
                    WeakReference reference = (WeakReference) viewRef;
                    if (reference != null) {
                        WeakReference currentReference = (WeakReference) viewRef;
                        View view = (View) currentReference.get();
                        if (view == null)
                            return;
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        if (!(ViewCompat.isAttachedToWindow(view)))
                            return;
                    }
                    // As in action 1, an empty args list ends in a caught
                    // IndexOutOfBoundsException and no dialog opens.
                    String query = (String) ((List) args).get(0);
                    BrowseWidget widget = new BrowseWidget(((PlayerInputHandler) holder).state, 4, query, null, null);
                    widget.setupDialog(((PlayerInputHandler) holder).activity);
                    return;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return;
                }
            }
            default:
                // Action codes other than 0, 1 and 2 throw NullPointerException, outside any try
                // block.
                throw null;
        }
    }
}
