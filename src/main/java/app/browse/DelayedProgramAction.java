/*
 * Switches playback to the EPG program found 2000 ms before the given item's start on the current
 * channel. It then posts a SeekPositionTask 100 ms later that seeks near the end of that new
 * program. For an item starting at 3,600,000 ms the lookup time is 3,598,000 ms. If no program is
 * found, nothing happens.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;

import app.channels.TaskScheduler2;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class DelayedProgramAction extends Lambda implements Function0 {
    public final PlayerActivity activity;
    public final MediaItem group;

    public DelayedProgramAction(PlayerActivity playerActivity, MediaItem mediaItem) {
        super(0);
        this.activity = playerActivity;
        this.group = mediaItem;
    }

    @Override
    public Object invoke() {
        EpgRecord findProgramAt = TaskScheduler2.INSTANCE.getIoTasks().findProgram(this.activity.getState().channel, this.group.getStartMillis() - 2000, false);
        if (findProgramAt != null) {
            MediaItem mediaItem = new MediaItem(findProgramAt);
            this.activity.startPlayback(1, mediaItem, this.activity.getState().channel, this.activity.getState().bread, 1);
            // No view reference is given, so the seek task runs unconditionally once posted.
            SeekPositionTask task = new SeekPositionTask(null, this, mediaItem);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(task, 100);
        }
        return Unit.INSTANCE;
    }
}
