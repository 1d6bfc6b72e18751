package app.player.dialogs;

import java.lang.ref.WeakReference;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import studio.daldefen.ottnavigatou.PlayerActivity;

/**
 * Posted task that closes the selection dialog and starts archive playback of one show on a
 * channel.
 */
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
            // Dropped if the referenced view is gone or fails the check. A null reference always
            // runs.
            if (weakReference != null) {
                android.view.View view = (android.view.View) weakReference.get();
                if (view == null) {
                    return;
                }
                app.util.collections.Intrinsics.a(view, "viewRef.get() ?: return@Runnable");
                if (!b.g.h.n.u(view)) {
                    return;
                }
            }
            f.a.h_2.c("archive_channel", this.channel.getName());
            f.a.h_2.c("archive_show", this.archive.getDisplayTitle());
            // The channel and show names are passed on first, then the dialog is dismissed before
            // playback starts.
            this.owner.owner.getDialog().dismiss();
            PlayerActivity activity = this.owner.owner.state.activity;
            PlayerActivity.prepareStart(activity, false, 1);
            // 1 with the show item plays from the archive, unlike the live tasks, which pass 0 and
            // null.
            PlayerActivity.startPlayback$default(this.owner.owner.state.activity, 1, this.archive, this.channel, this.state, 0, 16);
        } catch (Exception e) {
            f.a.h_2.a(e);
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
