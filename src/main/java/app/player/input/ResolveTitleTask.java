/*
 * Resolves the stream URL and display title for a channel, then posts OpenLinkTask to the main
 * looper. The task passes itself as owner, so OpenLinkTask reads the channel, mode and activity
 * from it. Mode 1 asks the provider for the item's archive URL; any other mode asks for the live
 * stream URL.
 */
package app.player.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.playback.ProviderBase;
import app.util2.UiHelper;
import kotlin.Unit;

import studio.daldefen.ottnavigatou.integration.Providers;

public final class ResolveTitleTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MediaItem show;
    public final Channel channel;
    public final int mode;
    public final Activity activity;

    public ResolveTitleTask(MediaItem show, Channel channel, int mode, Activity activity) {
        super(0);
        this.show = show;
        this.channel = channel;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        String streamUrl;
        MediaItem displayShow = show;
        // Found by provider id; only the mode 1 branch uses it.
        Providers.Provider provider = Providers.INSTANCE.findProvider(channel.providerId, false);

        if (mode == 1) {
            ProviderBase instance = null;
            if (provider != null) {
                instance = provider.getInstance();
            }
            if (instance != null) {
                Channel ch = channel;
                // With a provider instance, mode 1 requires an item; a null item throws here.
                if (displayShow != null) {
                    streamUrl = instance.getShowUrl(ch, displayShow, 0);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                // Without a provider instance the URL stays null and OpenLinkTask receives a null
                // link.
                streamUrl = null;
            }
            app.util.TextUtils2.logArchivePlayStart(channel);
        } else {
            if (displayShow == null) {
                // In live mode a missing item is replaced by the cache store's current program,
                // which is used only for the title.
                displayShow = TaskScheduler2.INSTANCE.getCacheStore().getCurrentProgram(channel, false);
            }
            ProviderBase instance = Providers.INSTANCE.getInstanceForChannel(channel, true);
            streamUrl = instance != null ? instance.getStreamUrl(channel) : null;
            app.util.TextUtils2.logLiveStart(channel);
        }
        // The title is the item's display title, or the channel name when there is no item or it
        // has no display title.
        String title = displayShow != null ? displayShow.getDisplayTitle() : null;
        if (title == null) {
            title = channel.getName();
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) title, "sh?.baseName ?: channel.name");

        OpenLinkTask task = new OpenLinkTask(null, this, streamUrl, title);
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(task);
        return Unit.INSTANCE;
    }
}
