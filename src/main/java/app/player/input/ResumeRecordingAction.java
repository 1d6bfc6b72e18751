package app.player.input;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import f.j_2;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ResumeRecordingAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final PlayerInputHandler session;

    public ResumeRecordingAction(PlayerInputHandler session) {
        super(0);
        this.session = session;
    }

    @Override
    public Object a() {
        // Acts only when the current show has a recording. It then plays that recording in mode 1
        // with flags 1, on the same channel and breadcrumbs.
        EpgRecord recording = session.state.getRecording();
        if (recording != null) {
            f.a.h_2.d(session.state.channel.getName());
            PlayerActivity activity = session.state.activity;
            MediaItem item = new MediaItem(recording);
            PlaybackState state = session.state;
            activity.startPlayback(1, item, state.channel, state.bread, 1);
        }
        return j_2.a;
    }
}
