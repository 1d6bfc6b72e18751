/*
 * Looks up the program on a channel at a media item's start time, then posts a PlayerStartTask
 * with the result to the main thread. That task reads this action's $activity, $screen and $url
 * fields when it runs.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.channels.TaskScheduler2;
import app.util2.UiHelper;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayerPrepareAction extends Lambda implements Function0 {
    public final PlayerActivity $activity;
    public final Channel $screen;
    public final MediaItem $item;
    public final String $url;

    public PlayerPrepareAction(PlayerActivity playerActivity, Channel channel, MediaItem mediaItem, String str) {
        super(0);
        this.$activity = playerActivity;
        this.$screen = channel;
        this.$item = mediaItem;
        this.$url = str;
    }

    @Override
    public Object invoke() {
        // findProgram runs on the calling thread before posting. The null view reference means the
        // posted task does no view check.
        PlayerStartTask playerStartTask = new PlayerStartTask(null, this, TaskScheduler2.INSTANCE.getIoTasksAlt().findProgram(this.$screen, this.$item.getStartMillis(), true));
        // The shared main handler is created on first use and reused afterwards.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        // Falls back to a new main-looper handler if the shared field still reads null.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(playerStartTask);
        return Unit.INSTANCE;
    }
}
