/*
 * Posts a RefreshOnAttachedTask to the shared main-thread Handler, creating that Handler on first
 * use, so playback of the activity's current state restarts on the main thread after the caller
 * returns. The task gets no view reference, so it always runs.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;

import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PostRefreshAction extends Lambda implements Function0 {
    public final PlayerActivity activity;

    public PostRefreshAction(PlayerActivity playerActivity) {
        super(0);
        this.activity = playerActivity;
    }

    @Override
    public Object invoke() {
        RefreshOnAttachedTask task = new RefreshOnAttachedTask(null, this);
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(task);
        return Unit.INSTANCE;
    }
}
