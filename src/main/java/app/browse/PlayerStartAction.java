/*
 * Deferred call that replays PlayerActivity.startPlayback with the exact index, item, channel,
 * breadcrumbs and mode captured at construction, so a playback start can be held and run later.
 * Nothing is checked here, so a null item or channel reaches startPlayback as given.
 */
package app.browse;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayerStartAction extends Lambda implements Function0 {
    public final PlayerActivity activity;
    public final Channel channel;
    public final MediaItem group;
    public final int index;
    public final int mode;
    public final Breadcrumbs source;

    public PlayerStartAction(PlayerActivity playerActivity, int i, MediaItem mediaItem, Channel channel, Breadcrumbs breadcrumbs, int mode) {
        super(0);
        this.activity = playerActivity;
        this.index = i;
        this.group = mediaItem;
        this.channel = channel;
        this.source = breadcrumbs;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        this.activity.startPlayback(this.index, this.group, this.channel, this.source, this.mode);
        return Unit.INSTANCE;
    }
}
