/*
 * Replaces the activity's video player. invoke destroys the current player, then calls unpause on
 * the player the activity still reports, then posts a ViewRefreshTask on the main looper 250 ms
 * later. That task builds the new player chosen by mode and passes it to callback, so invoke
 * returns Unit before any replacement exists.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import app.player.input.PlaybackState;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.util2.UiHelper;

public final class DelayedRefresh extends Lambda implements Function0 {
    public final PlaybackState host;
    public final int mode;
    public final Function1 callback;

    public DelayedRefresh(PlaybackState host, int mode, Function1<? super BasePlayer, Unit> callback) {
        super(0);
        this.host = host;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        this.host.activity.getVideoPlayer().destroy();
        this.host.activity.getVideoPlayer().unpause();
        ViewRefreshTask refreshTask = new ViewRefreshTask(null, this);
        // The main-looper handler is created lazily once and then shared by later calls.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(refreshTask, 250);
        return Unit.INSTANCE;
    }
}
