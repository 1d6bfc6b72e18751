/*
 * Starts playback in the watchdog's player activity on the channel passed to this one-argument
 * callback.
 */
package app.player.input;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import kotlin.Unit;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ChannelTuneAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PlaybackWatchdog watchdog;

    public ChannelTuneAction(PlaybackWatchdog watchdog) {
        super(1);
        this.watchdog = watchdog;
    }

    @Override
    public Object invoke(Object o) {
        Channel channel = (Channel) o;
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "it");
            throw null;
        }
        // Unlike ChannelSwitchAction, the trail is always built fresh from the channel alone
        // through the breadcrumb factory, so no earlier navigation path is carried over.
        PlayerActivity.startPlaybackDefault(watchdog.activity, 0, null, channel, Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, channel, null, null, 6), 0, 16);
        return Unit.INSTANCE;
    }
}
