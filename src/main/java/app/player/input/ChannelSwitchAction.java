/*
 * Restarts playback in the session's player activity on the channel passed to this one-argument
 * callback. The current breadcrumb trail is carried over, with its last Channel crumb replaced by
 * the new channel.
 */
package app.player.input;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import kotlin.Unit;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class ChannelSwitchAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function1<Channel, Unit> {
    public final PlayerInputHandler session;

    public ChannelSwitchAction(PlayerInputHandler session) {
        super(1);
        this.session = session;
    }

    @Override
    public Unit invoke(Channel channel) {
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "it");
            throw null;
        }
        PlaybackState state = session.state;
        PlayerActivity activity = state.activity;
        Breadcrumbs bread = state.bread;
        // With no trail in the state, null goes to startPlaybackDefault rather than a freshly
        // built trail.
        PlayerActivity.startPlaybackDefault(activity, 0, null, channel, bread != null ? bread.replaceLast(Breadcrumbs.CrumbType.Channel, channel) : null, 0, 16);
        return Unit.INSTANCE;
    }
}
