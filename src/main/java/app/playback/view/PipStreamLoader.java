package app.playback.view;

import app.browse.model.Channel;
import app.playback.ProviderBase;
import app.util2.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;

/**
 * Scheduled by PlayerLayerPiPView.switchChannel: resolves the channel's live stream address through
 * its provider off the main thread, then hands it back to switchChannel, which posts PipStartTask.
 */
public final class PipStreamLoader extends Lambda<Unit> implements Function0<Unit> {
    public final PlayerLayerPiPView view;
    public final Channel channel;

    public PipStreamLoader(PlayerLayerPiPView view, Channel channel) {
        super(0);
        this.view = view;
        this.channel = channel;
    }

    @Override
    public Unit invoke() {
        ProviderBase provider = Providers.INSTANCE.getInstanceForChannel(this.channel, true);
        String url = provider != null ? provider.getStreamUrl(this.channel) : null;
        if (url == null) {
            ViewUtils.showMessageRes(R.string.error_stream_not_reachable_no_resource);
            return Unit.INSTANCE;
        }
        this.view.switchChannel(this.channel, url);
        return Unit.INSTANCE;
    }
}
