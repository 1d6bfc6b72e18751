/*
 * Restarts playback on the EPG program found at the exact start time of the given item on the
 * activity's current channel, keeping the current breadcrumbs. Unlike DelayedProgramAction, it
 * looks up with no offset, passes true as the lookup's last argument and schedules no seek.
 * Nothing happens when no program matches.
 */
package app.browse;

import app.channels.TaskScheduler2;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ImmediateProgramAction extends Lambda implements Function0 {
    public final PlayerActivity activity;
    public final MediaItem group;

    public ImmediateProgramAction(PlayerActivity playerActivity, MediaItem mediaItem) {
        super(0);
        this.activity = playerActivity;
        this.group = mediaItem;
    }

    @Override
    public Object invoke() {
        EpgRecord findProgramAt = TaskScheduler2.INSTANCE.getIoTasks().findProgram(this.activity.getState().channel, this.group.getStartMillis(), true);
        if (findProgramAt != null) {
            this.activity.startPlayback(1, new MediaItem(findProgramAt), this.activity.getState().channel, this.activity.getState().bread, 1);
        }
        return Unit.INSTANCE;
    }
}
