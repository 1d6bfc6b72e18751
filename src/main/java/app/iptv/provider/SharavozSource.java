/*
 * Builds a playlist path from a non-blank token and decides for each channel whether its stream
 * type is 1 or 0.
 */
package app.iptv.provider;

import android.net.Uri;

import app.browse.model.Channel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SharavozSource extends UrlPlaylist {
    public SharavozSource() {
        // epgId also serves as the fallback stream kind in getStreamType for channels without a
        // "c" attribute.
        this.epgId = "flussonic-hls";
    }

    @Override
    public Uri getUri2() {
        String token = getProvider().getToken();
        // A null, empty or whitespace-only token gives no URI. Otherwise the token is appended as
        // a path segment.
        if (!(token != null && (StringsKt.isBlank(token) ^ true))) {
            return null;
        }
        return Uri.parse("http://sharavoz.tv/iptv/p/").buildUpon().appendPath(getProvider().getToken()).appendPath("Sharavoz.Tv.navigator-ott.m3u").build();
    }

    @Override
    public int getForcedType() {
        return 1;
    }

    @Override
    public int getStreamType(Channel channel) {
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }
        String str = channel.getAttribute("c");
        if (str == null) {
            str = this.epgId;
        }
        if (str == null) {
            return 0;
        }
        // Only the two names compared by equals below give 1, and one of them is the constructor
        // default. A channel without "c" therefore gets 1 unless epgId was changed.
        int hashCode = str.hashCode();
        if (hashCode == -566084920) {
            return !str.equals("flussonic") ? 0 : 1;
        }
        if (hashCode != 699244394) {
            return 0;
        }
        return !str.equals("flussonic-hls") ? 0 : 1;
    }
}
