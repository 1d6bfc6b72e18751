/*
 * Carries out the reopen that SeekRequest prepared: on the main thread it builds a media source
 * for the resolved URL with automatic type detection, prepares the owning ExoStreamPlayer's player
 * and starts playback. The wanted position was already stored in state.elapsed by seekTo before
 * this runs.
 */
package app.player.exo;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

import java.lang.ref.WeakReference;

public final class SeekTask implements Runnable {
    /**
     * When null, the attachment check is skipped; SeekRequest creates this task with null.
     */
    public final WeakReference viewRef;
    public final SeekRequest owner;
    public final String url;

    public SeekTask(WeakReference viewRef, SeekRequest owner, String url) {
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
            ExoStreamPlayer target = this.owner.owner;
            String logMessage = "hack-seek with shift +" + ExoStreamPlayer.stateOf(target).elapsed / 1000L + "s to " + playUrl;

            // Unlike FileReopenTask, sourceType 0 picks HLS or progressive again exactly as a
            // normal load does.
            MediaSource mediaSource = MediaSourceFactory.buildMediaSource(ExoStreamPlayer.stateOf(target).activity, playUrl, 0, ExoStreamPlayer.stateOf(target).channel);
            SimpleExoPlayer player = target.exoPlayer;
            if (player != null) {
                player.prepare(mediaSource);
            }

            player = target.exoPlayer;
            if (player != null) {
                player.setPlayWhenReady(true);
            }

        } catch (Exception exception) {
            // Any exception ends the task after being passed to TextUtils2.noOpThrowable; the
            // player stays stopped as seekTo left it.
            app.util.TextUtils2.noOpThrowable(exception);
        }
    }
}
