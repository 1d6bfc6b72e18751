/*
 * Resolves the URL to cast for the current playback and sends it, with the channel name captured
 * earlier, to the chosen remote display.
 */
package app.player.dialogs;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.playback.ProviderBase;
import app.player.input.PlaybackState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResolveLabelAction extends Lambda implements Function0 {
    public final String key;
    public final DisplayConnectAction owner;
    public final ProviderBase source;

    public ResolveLabelAction(DisplayConnectAction owner, ProviderBase source, String key) {
        super(0);
        this.owner = owner;
        this.source = source;
        this.key = key;
    }

    @Override
    public Object invoke() {
        // Four owner steps lead back to the PlayerMenuDialog's playback state, which is read when
        // this action runs rather than when the display was tapped.
        PlaybackState playback = this.owner.owner.owner.owner.playbackState;
        String url = null;
        // Mode 0 casts the channel's stream URL; any other mode casts the current show's URL,
        // which then requires a show and throws if there is none.
        if (playback.mode == 0) {
            ProviderBase providerBase = this.source;
            if (providerBase != null) {
                url = providerBase.getStreamUrl(playback.channel);
            }
        } else {
            ProviderBase providerBase2 = this.source;
            if (providerBase2 != null) {
                Channel channel = playback.channel;
                MediaItem show = playback.show;
                if (show == null) {
                    Intrinsics.throwNpe();
                }
                url = providerBase2.getShowUrl(channel, show, 0);
            }
        }
        // With no provider the URL stays null and is still passed to castUrl.
        this.owner.display.castUrl(url, this.key);
        return Unit.INSTANCE;
    }
}
