package app.player.input;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import f.j_2;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ChannelSwitchAction extends f.d.b.g_2 implements f.d.a.b_2 {
    public final PlayerInputHandler session;

    public ChannelSwitchAction(PlayerInputHandler session) {
        super(1);
        this.session = session;
    }

    @Override
    public Object a(Object o) {
        Channel channel = (Channel) o;
        if (channel == null) {
            f.d.b.f_2.a("it");
            throw null;
        }
        PlaybackState state = session.state;
        PlayerActivity activity = state.activity;
        Breadcrumbs bread = state.bread;
        // Plays live (mode 0). The last Channel crumb is replaced with the new channel, so the
        // trail follows the switch. Null breadcrumbs stay null.
        PlayerActivity.startPlayback$default(activity, 0, null, channel, bread != null ? bread.replaceLast(Breadcrumbs.CrumbType.Channel, channel) : null, 0, 16);
        return j_2.a;
    }
}
