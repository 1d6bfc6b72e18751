/*
 * Resolves a media item to the EPG record on the current channel and starts archive playback (mode
 * 1) of it in the watchdog's activity.
 */
package app.player.input;

import app.channels.TaskScheduler2;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import kotlin.Unit;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class RecordingPlayAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlaybackWatchdog watchdog;
    public final MediaItem recording;

    public RecordingPlayAction(PlaybackWatchdog watchdog, MediaItem recording) {
        super(0);
        this.watchdog = watchdog;
        this.recording = recording;
    }

    @Override
    public Object invoke() {
        // Looks up by the item's midpoint: end 7,200,000 with duration 3,600,000 gives 5,400,000,
        // so the lookup time falls inside the item rather than on a boundary shared with a
        // neighbour.
        long time = recording.getEndMillis() - (recording.getDurationMillis() / 2);
        EpgRecord record = TaskScheduler2.INSTANCE.getIoTasksAlt().findProgram(watchdog.state.channel, time, true);
        if (record != null) {
            PlayerActivity activity = watchdog.activity;
            MediaItem item = new MediaItem(record);
            PlaybackState state = watchdog.state;
            activity.startPlayback(1, item, state.channel, state.bread, 1);
        }
        return Unit.INSTANCE;
    }
}
