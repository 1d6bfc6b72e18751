/*
 * Switches the session from its current item to archive playback (mode 1) of the same EPG record,
 * logging it as a timeshift start.
 */
package app.player.input;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import kotlin.Unit;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ResumeRecordingAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerInputHandler session;

    public ResumeRecordingAction(PlayerInputHandler session) {
        super(0);
        this.session = session;
    }

    @Override
    public Object invoke() {
        EpgRecord recording = session.state.getRecording();
        // When no record resolves, for example for an item of type 6, nothing is logged or
        // started.
        if (recording != null) {
            app.util.TextUtils2.logTimeshift(session.state.channel.getName());
            PlayerActivity activity = session.state.activity;
            MediaItem item = new MediaItem(recording);
            PlaybackState state = session.state;
            activity.startPlayback(1, item, state.channel, state.bread, 1);
        }
        return Unit.INSTANCE;
    }
}
