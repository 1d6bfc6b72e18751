/*
 * Runnable that closes the browse dialog of its ShowSelectionHandler owner and starts playback of
 * an archived show on a channel in the owner's PlayerActivity. An optional weak view reference
 * lets the task return quietly when that view has been collected or is no longer attached to a
 * window. Any Exception thrown during the work is caught and passed to TextUtils2.noOpThrowable,
 * so it does not reach the Handler that runs the task.
 */
package app.player.dialogs;

import java.lang.ref.WeakReference;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ArchivePlayTask implements Runnable {
    public final Channel channel;
    public final MediaItem archive;
    public final Breadcrumbs state;
    public final java.lang.ref.WeakReference viewRef;
    public final app.player.dialogs.ShowSelectionHandler owner;

    @Override
    public final void run() {
        try {
            java.lang.ref.WeakReference weakReference = this.viewRef;
            // A null reference skips the view check entirely, so the task then always proceeds to
            // playback.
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
            app.util.TextUtils2.noOpPair("archive_channel", this.channel.getName());
            app.util.TextUtils2.noOpPair("archive_show", this.archive.getDisplayTitle());
            this.owner.browseWidget.getDialog().dismiss();
            PlayerActivity activity = this.owner.browseWidget.state.activity;
            PlayerActivity.touchActivityDefault(activity, false, 1);
            // Passes 1 and the archive item where the live-channel tasks pass 0 and null.
            PlayerActivity.startPlaybackDefault(this.owner.browseWidget.state.activity, 1, this.archive, this.channel, this.state, 0, 16);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public ArchivePlayTask(WeakReference weakReference, ShowSelectionHandler showSelectionHandler, Channel channel, MediaItem mediaItem, Breadcrumbs breadcrumbs) {
        super();
        this.viewRef = weakReference;
        this.owner = showSelectionHandler;
        this.channel = channel;
        this.archive = mediaItem;
        this.state = breadcrumbs;
    }
}
