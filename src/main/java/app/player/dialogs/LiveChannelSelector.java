/*
 * BrowseAdapter whose playChannel wraps the chosen channel and breadcrumbs in a
 * LiveChannelPlayTask and posts it to the main looper, so the work runs on the main thread after
 * the current call returns.
 */
package app.player.dialogs;

import android.os.Handler;
import android.os.Looper;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import app.util2.UiHelper;
import kotlin.jvm.functions.Function0;

public final class LiveChannelSelector extends app.ui.BrowseAdapter {
    public final BrowseWidget widget;

    @Override
    public void playChannel(Channel channel, Breadcrumbs breadcrumbs) {
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
        }
        // With a null view reference, the task never bails out because of a detached view.
        LiveChannelPlayTask task = new LiveChannelPlayTask((java.lang.ref.WeakReference) null, this, channel, breadcrumbs);
        // The main Handler is created once and cached in UiHelper.mainHandler; the second check
        // only builds a local Handler if that field is still null.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }

    public LiveChannelSelector(BrowseWidget browseWidget, android.app.Activity activity, android.widget.AbsListView absListView, Function0 function0) {
        super(activity, absListView, function0);
        this.widget = browseWidget;
    }
}
