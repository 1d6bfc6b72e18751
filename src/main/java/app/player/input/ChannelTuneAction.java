package app.player.input;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import f.j_2;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ChannelTuneAction extends f.d.b.g_2 implements f.d.a.b_2 {
    public final PlaybackWatchdog watchdog;

    public ChannelTuneAction(PlaybackWatchdog watchdog) {
        super(1);
        this.watchdog = watchdog;
    }

    @Override
    public Object a(Object o) {
        Channel channel = (Channel) o;
        if (channel == null) {
            f.d.b.f_2.a("it");
            throw null;
        }
        // Tunes live (mode 0) with a fresh trail built from the channel alone, dropping the
        // previous breadcrumbs.
        PlayerActivity.startPlayback$default(watchdog.activity, 0, null, channel, Breadcrumbs.BreadcrumbFactory.build$default(Breadcrumbs.FACTORY, channel, null, null, 6), 0, 16);
        return j_2.a;
    }
}
