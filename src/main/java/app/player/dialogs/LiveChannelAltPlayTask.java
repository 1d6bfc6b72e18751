/*
 * Runnable that closes the browse dialog of its LiveChannelAltSelector owner and starts live
 * playback of a channel in the PlayerActivity held in the widget's state. When a weak view
 * reference is given, it does nothing once that view has been collected or is no longer attached
 * to a window; with null, as LiveChannelAltSelector passes, it always goes ahead. Any Exception is
 * caught and handed to TextUtils2.noOpThrowable.
 */
package app.player.dialogs;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.PlayerActivity;

public final class LiveChannelAltPlayTask implements Runnable {
    public final app.browse.model.Channel channel;
    public final app.ui.Breadcrumbs state;
    public final java.lang.ref.WeakReference viewRef;
    public final app.player.dialogs.LiveChannelAltSelector owner;

    @Override
    public final void run() {
        try {
            java.lang.ref.WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                android.view.View view = (android.view.View) weakReference.get();
                if (view == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            app.util.TextUtils2.noOpPair("live_channel", this.channel.getName());
            // The dialog is dismissed first, then the activity is touched, then playback starts;
            // every play task here follows this order.
            this.owner.widget.getDialog().dismiss();
            PlayerActivity activity = this.owner.widget.state.activity;
            PlayerActivity.touchActivityDefault(activity, false, 1);
            PlayerActivity activity2 = this.owner.widget.state.activity;
            // 0 and null take the place of ArchivePlayTask's 1 and archive item.
            PlayerActivity.startPlaybackDefault(activity2, 0, null, this.channel, this.state, 0, 16);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public LiveChannelAltPlayTask(WeakReference weakReference, app.player.dialogs.LiveChannelAltSelector liveChannelAltSelector, app.browse.model.Channel channel, app.ui.Breadcrumbs breadcrumbs) {
        super();
        this.viewRef = weakReference;
        this.owner = liveChannelAltSelector;
        this.channel = channel;
        this.state = breadcrumbs;
    }
}
