/*
 * Scheduled by PlayerEventListener after a playlist was found where media data was expected.
 * invoke() resolves the player's stream URL again and, when one comes back, posts a FileReopenTask
 * to the main looper; a null URL ends the request with no effect.
 */
package app.player.exo;

import android.os.Handler;
import android.os.Looper;

import app.util2.UiHelper;

public final class ReopenRequest extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerEventListener owner;

    public ReopenRequest(PlayerEventListener owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        ExoStreamPlayer player = owner.player;
        // The URL is resolved from the current playback state each time, not taken from the failed
        // source.
        String url = ExoStreamPlayer.resolveUrlOf(player, ExoStreamPlayer.stateOf(player));
        if (url != null) {
            FileReopenTask task = new FileReopenTask(null, this, url);

            // Creates the shared main-thread handler on first use and falls back to a fresh one if
            // the shared field still reads null, so the task always runs on the main looper.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }

            Handler handler = UiHelper.mainHandler;

            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(task);
        }
        return kotlin.Unit.INSTANCE;
    }
}
