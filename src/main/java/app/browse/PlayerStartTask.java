package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.PlayerActivity;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;

/**
 * PlayerPrepareAction posts this with a null reference, so the view check is skipped on that path.
 */
public final class PlayerStartTask implements Runnable {
    public final WeakReference viewRef;
    public final PlayerPrepareAction holder;
    public final EpgRecord item;

    public PlayerStartTask(WeakReference weakReference, PlayerPrepareAction playerPrepareAction, EpgRecord epgRecord) {
        this.viewRef = weakReference;
        this.holder = playerPrepareAction;
        this.item = epgRecord;
    }

    @Override
    public final void run() {
        try {
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // A finished program is played from the archive, otherwise the plain stream
            if (this.item == null || this.item.end >= System.currentTimeMillis()) {
                // A null program, or one ending now or later, goes to the non-critical error
                // handling with the message held in $url.
                PlayerActivity.handleErrorDefault(this.holder.$activity, this.holder.$url, false, 2);
                return;
            }
            // A past program starts with the current mode, and the channel is passed as the
            // screen.
            this.holder.$activity.startPlayback(this.holder.$activity.getState().mode, new MediaItem(this.item), this.holder.$screen, this.holder.$activity.getState().bread, this.holder.$activity.getState().flags);
        } catch (Exception th) {
            app.util.TextUtils2.noOpThrowable(th);
        }
    }
}
