/*
 * Runnable that dismisses the browse dialog of its LiveChannelSelector owner and starts live
 * playback of the given channel in the widget's PlayerActivity. A weak view reference, if given,
 * makes it stop early when the view has been collected or detached; LiveChannelSelector passes
 * null, so the work always runs. Any Exception thrown along the way is caught and passed to
 * TextUtils2.noOpThrowable.
 */
package app.player.dialogs;

import java.lang.ref.WeakReference;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class LiveChannelPlayTask implements Runnable {
    public final Channel channel;
    public final Breadcrumbs state;
    public final java.lang.ref.WeakReference viewRef;
    public final app.player.dialogs.LiveChannelSelector owner;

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
            // The dialog closes before playback starts, so the player is not left behind an open
            // dialog.
            this.owner.widget.getDialog().dismiss();
            PlayerActivity activity = this.owner.widget.state.activity;
            PlayerActivity.touchActivityDefault(activity, false, 1);
            PlayerActivity activity2 = this.owner.widget.state.activity;
            // The 0 and null arguments, in place of an archive flag and item, give a live start
            // for this channel.
            PlayerActivity.startPlaybackDefault(activity2, 0, null, this.channel, this.state, 0, 16);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public LiveChannelPlayTask(WeakReference weakReference, LiveChannelSelector liveChannelSelector, Channel channel, Breadcrumbs breadcrumbs) {
        super();
        this.viewRef = weakReference;
        this.owner = liveChannelSelector;
        this.channel = channel;
        this.state = breadcrumbs;
    }
}
