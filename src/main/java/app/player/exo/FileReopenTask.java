/*
 * Reopens the current stream as a progressive file once PlayerEventListener has found a playlist
 * where media data was expected. ReopenRequest resolves the URL and posts this task to the main
 * thread, where it builds a source with sourceType 1, prepares the owning ExoStreamPlayer's player
 * and starts playback.
 */
package app.player.exo;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

import java.lang.ref.WeakReference;

public final class FileReopenTask implements Runnable {
    /**
     * When null, the attachment check is skipped; ReopenRequest creates this task with null.
     */
    public final WeakReference viewRef;
    public final ReopenRequest owner;
    public final String url;

    public FileReopenTask(WeakReference viewRef, ReopenRequest owner, String url) {
        this.viewRef = viewRef;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }

                // Only reopen while the view is still attached
                if (!ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }

            String playUrl = this.url;
            String logMessage = "seems the stream being not HLS, trying to reopen this as a file: " + playUrl;

            // Reaches the player through the chain ReopenRequest, then PlayerEventListener, then
            // ExoStreamPlayer.
            ExoStreamPlayer target = this.owner.owner.player;
            // sourceType 1 forces a progressive source whatever the URL looks like, which is what
            // distinguishes this from a normal load.
            MediaSource mediaSource = MediaSourceFactory.buildMediaSource(ExoStreamPlayer.stateOf(target).activity, playUrl, 1, ExoStreamPlayer.stateOf(target).channel);
            SimpleExoPlayer player = target.exoPlayer;
            if (player != null) {
                player.prepare(mediaSource);
            }

            player = target.exoPlayer;
            if (player != null) {
                player.setPlayWhenReady(true);
            }

        } catch (Exception exception) {
            // Any exception ends the task after being passed to TextUtils2.noOpThrowable, leaving
            // the player as it was.
            app.util.TextUtils2.noOpThrowable(exception);
        }
    }
}
