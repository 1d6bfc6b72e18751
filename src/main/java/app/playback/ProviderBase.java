/*
 * Base for channel sources: a subclass must supply fetchChannels and getStreamUrl, and every other
 * method gives a default that a subclass may override. The config held in provider is shared state
 * read by several defaults. setProvider must therefore run before those reads, or they throw
 * UninitializedPropertyAccessException naming config. Stream type and stream format both follow
 * the config template's isHls test. Null arguments to the checked methods raise Kotlin's
 * null-parameter exception.
 */
package app.playback;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;

import studio.daldefen.ottnavigatou.integration.Providers;
import app.epg.loader.EpgLoader;
import app.dlna.browse.ReleaseNameParser;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.util2.TimeUtils;

public abstract class ProviderBase {

    /**
     * Filled by setProvider. Because the field is public, it can also be assigned directly, and
     * that includes assigning null again.
     */
    public Providers.Provider provider;

    /**
     * Запрос списка каналов у источника
     */
    public abstract List<Channel> fetchChannels() throws JSONException;

    public abstract String getStreamUrl(Channel channel);

    /**
     * Yields an empty list for any vod, including null, because the argument is not checked here.
     */
    public List<ReleaseNameParser> getVodItems(ReleaseNameParser vod) {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isReady(boolean relax) {
        return true;
    }

    /**
     * No source has a playlist step apart from fetchChannels, so applying a provider skips it.
     */
    public boolean needsPlaylist() {
        return false;
    }

    public boolean loadPlaylist() {
        return true;
    }

    /**
     * Delegates to hasCredentials, so it also throws while no config is set.
     */
    public boolean isAuthorized() {
        return hasCredentials();
    }

    public boolean isRecordable() {
        return false;
    }

    public boolean isSeekable() {
        return false;
    }

    public double getArchiveHours() {
        return 0.0;
    }

    public int getStreamType(Channel channel) {
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }

        // Read into a local so the null check and the later use see the same reference.
        Providers.Provider provider = this.provider;
        if (provider == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        // 1: HLS template, 3: RTSP stream, 0: anything else
        int stream_type = 0;
        // The HLS test wins: with an HLS template, a channel whose epgUrl starts with rtsp still
        // gets 1. The prefix test is case-sensitive, so a value starting with RTSP gives 0.
        if (provider.getTpl().isHls()) {
            stream_type = 1;
        } else if (channel.epgUrl != null && kotlin.text.StringsKt.startsWith(channel.epgUrl, "rtsp", false)) {
            stream_type = 3;
        }

        return stream_type;
    }

    public String getShowUrl(Channel channel, MediaItem show, int offsetSeconds) {
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }

        if (show == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(show, "show");
            throw null;
        }

        // Once the null checks pass, the base returns an empty string for any channel and show.
        return "";
    }

    public String getVodUrl(ReleaseNameParser vod, boolean asMpegTs) {
        if (vod == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(vod, "vod");
            throw null;
        }

        // The vod's rawName itself serves as the playable address.
        return vod.rawName;
    }

    public void validateVod(ReleaseNameParser vod) {
        if (vod == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(vod, "vod");
            throw null;
        }
    }

    public String getUserAgent(Channel channel) {
        // The channel's own ua attribute takes precedence. A null channel skips straight to the
        // config's ua attribute.
        String ua = app.util.TextUtils2.trimToNull(channel != null ? (CharSequence) channel.getAttribute("ua") : (CharSequence) null);
        // The config is read only on this branch, so a channel with a usable ua works even before
        // setProvider has run.
        if (ua == null) {
            Providers.Provider provider = this.provider;
            if (provider == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }
            ua = app.util.TextUtils2.trimToNull((CharSequence) provider.getAttrs().get("ua"));
        }

        // Can still be null when neither the channel nor the config supplies a value.
        return ua;
    }

    public String getReferer() {
        return null;
    }

    public boolean isProtected() {
        return false;
    }

    public long getCurrentOffset() {
        // Current epoch milliseconds moved back by hoursToMillis of getArchiveHours.
        return System.currentTimeMillis() - TimeUtils.hoursToMillis(getArchiveHours());
    }

    public boolean supportsEpg() {
        return true;
    }

    public boolean isCatchupEnabled() {
        Providers.Provider provider = this.provider;
        if (provider == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        // Tests bit 0 of the template flags. Flags 3 gives 3 & 1 = 1, so true; flags 2 gives 0, so
        // false.
        return (provider.getTpl().flags & 1) == 1;
    }

    public boolean hasCredentials() {
        Providers.Provider provider = this.provider;
        if (provider == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        // Only null is tested, so a single non-null field among url, login, pass and token is
        // enough. All four null gives false.
        return (provider.getUrl() == null && provider.getLogin() == null
                && provider.getPass() == null && provider.getToken() == null) ? false : true;
    }

    public void setProvider(Providers.Provider provider) {
        if (provider == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(provider, "config");
            throw null;
        }

        // Replaces any earlier config; no other state is touched.
        this.provider = provider;
    }

    /**
     * Apart from the argument checks, the base performs no request and never calls cb.
     */
    public void requestChannels(Collection<Channel> channels, EpgLoader.EpgCallback cb) {
        if (channels == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channels, "channels");
            throw null;
        }

        if (cb == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(cb, "listener");
            throw null;
        }
    }

    public String getCdnHost() {
        return null;
    }

    public long getPollInterval() {
        // The default refresh interval is one day, computed through daysToMillis.
        return TimeUtils.daysToMillis(1.0);
    }

    public String getStreamFormat() {
        Providers.Provider provider = this.provider;
        if (provider == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        // Uses the same isHls test as getStreamType, so format hls pairs with stream type 1. Any
        // other template gives null.
        return provider.getTpl().isHls() ? "hls" : null;
    }

    /**
     * Final accessor that throws instead of returning null while the config is unset.
     */
    public final Providers.Provider getProvider() {
        Providers.Provider provider = this.provider;
        if (provider != null) {
            return provider;
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
    }
}
