package app.playback.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.browse.model.Channel;
import app.playback.ProviderBase;
import app.util2.UiHelper;
import app.util2.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * Scheduled by VideoScreenView.bindChannel: resolves the live stream address of the screen's
 * channel through its provider, then posts PlaybackStarter to play it on the screen. A channel
 * without an active provider or address only shows a message.
 */
public final class ChannelBindTask extends Lambda<Unit> implements Function0<Unit> {
    public final VideoScreenView view;
    public final Function0 callback;
    public final boolean channelChanged;

    public ChannelBindTask(VideoScreenView view, Function0 callback, boolean channelChanged) {
        super(0);
        this.view = view;
        this.callback = callback;
        this.channelChanged = channelChanged;
    }

    @Override
    public Unit invoke() {
        Channel channel = this.view.getChannel();
        ProviderBase provider = Providers.INSTANCE.getInstanceForChannel(channel, true);
        String url = provider != null ? provider.getStreamUrl(channel) : null;
        if (url == null) {
            ViewUtils.showMessageRes(R.string.error_stream_not_reachable_no_resource);
            return Unit.INSTANCE;
        }
        // Played on the main thread, and only while the screen is still attached. View.post holds
        // the task until the screen is attached, so a screen added in onCreate still plays.
        PlaybackStarter starter = new PlaybackStarter(new WeakReference(this.view), this, url);
        this.view.post(starter);
        return Unit.INSTANCE;
    }
}
