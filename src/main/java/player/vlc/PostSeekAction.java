/*
 * Follow-up of a reload-style seek: resolves a URL for the player's updated state and posts a
 * SeekRunnable to the main thread to load it.
 */
package player.vlc;

import android.os.Handler;
import android.os.Looper;

import app.util2.UiHelper;

import kotlin.Unit;

public final class PostSeekAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final VlcPlayer vlcPlayer;

    public PostSeekAction(VlcPlayer vlcPlayer) {
        super(0);
        this.vlcPlayer = vlcPlayer;
    }

    @Override
    public Object invoke() {
        VlcPlayer player = this.vlcPlayer;
        String url = VlcPlayer.accessResolveUrl(player, VlcPlayer.accessState(player));
        // A null URL means nothing could be resolved, so no reload happens.
        if (url != null) {
            SeekRunnable seekRunnable = new SeekRunnable(null, this, url);
            // Lazily creates the shared main-thread handler.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(seekRunnable);
        }
        return Unit.INSTANCE;
    }
}
