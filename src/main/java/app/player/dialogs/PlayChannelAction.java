/*
 * Action behind one archive search result. It first touches the player activity, then starts
 * playback of the chosen media item on its channel with a breadcrumb built from both.
 */
package app.player.dialogs;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayChannelAction extends Lambda implements Function0 {
    public final SearchArchiveAction owner;
    public final MediaItem candidate;
    public final Channel channel;
    
    public PlayChannelAction(SearchArchiveAction searchArchiveAction, MediaItem mediaItem, Channel channel) {
        super(0);
        this.owner = searchArchiveAction;
        this.candidate = mediaItem;
        this.channel = channel;
    }
    
    @Override
    public Unit invoke() {
        // The PlayerActivity is reached through the search action's FutureShowsDelegate and its
        // playback state.
        PlayerActivity.touchActivityDefault(this.owner.owner.playback.activity, false, 1);
        PlayerActivity activity = this.owner.owner.playback.activity;
        MediaItem mediaItem = this.candidate;
        Channel channel = this.channel;
        // The same activity, item and channel feed both the breadcrumb and the playback request.
        PlayerActivity.startPlaybackDefault(activity, 1, mediaItem, channel,
                Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, channel, null, mediaItem, 2), 0, 16);
        return Unit.INSTANCE;
    }
}
