/*
 * Background step that resolves the player's stream URL and hands it to a StreamLoadRunnable on
 * the main looper. When no URL resolves, nothing is posted and the callback never runs.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StreamResolveTask extends Lambda implements Function0 {
    public final BasePlayer player;
    public final Function0 callback;

    public StreamResolveTask(BasePlayer player, Function0 callback) {
        super(0);
        this.player = player;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        // resolveUrl may call into a provider, which is why it runs here rather than on the main
        // thread.
        String url = player.resolveUrl(player.state);
        if (url != null) {
            // Posted with no view reference, so StreamLoadRunnable always proceeds to load.
            StreamLoadRunnable applier = new StreamLoadRunnable(null, this, url);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(applier);
        }
        return Unit.INSTANCE;
    }
}
