/*
 * Shared predicate over a PlaybackState that answers true while the activity's video player is not
 * ready and false once it is.
 */
package app.player.dialogs;

import app.player.input.PlaybackState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChannelAvailablePredicate extends Lambda implements Function1 {
    public static final ChannelAvailablePredicate INSTANCE = new ChannelAvailablePredicate();
    
    @Override
    public Boolean invoke(Object o) {
        // The argument must be a PlaybackState; any other type fails the cast.
        PlaybackState playbackState = (PlaybackState) o;
        return !playbackState.activity.getVideoPlayer().isReady();
    }
    
    public ChannelAvailablePredicate() {
        super(1);
    }
}
