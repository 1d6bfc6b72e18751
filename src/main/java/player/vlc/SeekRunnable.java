/*
 * Main-thread task that reloads the VlcPlayer's current player with a freshly resolved URL. The
 * player is read when the task runs, not when it is posted, and any exception is swallowed.
 */
package player.vlc;

import android.net.Uri;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public final class SeekRunnable implements Runnable {
    public final PostSeekAction owner;
    public final WeakReference viewRef;
    public final String url;

    public SeekRunnable(WeakReference weakReference, PostSeekAction postSeekAction, String str) {
        this.viewRef = weakReference;
        this.owner = postSeekAction;
        this.url = str;
    }

    @Override
    public final void run() {
        try {
            // With a view reference, the reload is skipped once the view is collected or detached
            // from its window; PostSeekAction passes null, which skips this check.
            WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                View view = (View) weakReference.get();
                if (view != null) {
                    if (!ViewCompat.isAttachedToWindow(view)) {
                        return;
                    }
                } else {
                    return;
                }
            }
            // elapsed is in milliseconds, so 90500 renders as +90s.
            String msg = "hack-seek with shift +" + (VlcPlayer.accessState(this.owner.vlcPlayer).elapsed / 1000L) + "s to " + this.url;
            Media media = new Media(VlcPlayer.accessLibVlc(this.owner.vlcPlayer), Uri.parse(this.url));
            // Each use re-reads the volatile field and null-checks it, since another task may
            // replace or clear the player in between.
            MediaPlayer player = VlcPlayer.accessMediaPlayer(this.owner.vlcPlayer);
            if (player != null) {
                player.setMedia(media);
            }
            media.release();
            MediaPlayer player2 = VlcPlayer.accessMediaPlayer(this.owner.vlcPlayer);
            if (player2 != null) {
                player2.play();
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
