/*
 * Plays channels from an M3U playlist fetched over HTTP and loads their programme guide from a
 * JSON endpoint. fetchChannels downloads from the provider URL and rejects text not starting with
 * #EXTM3U. It then passes PlaylistParser a HeaderParser and a ChannelParser, the latter given a
 * fresh tag map and channel list. Stream and archive URLs put the provider token in place of a
 * {KEY} placeholder in each channel's epgUrl. requestChannels uses the url field, not the provider
 * URL, as the guide base, and each channel's logoUrl as its key.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.hints.PlaylistParser;
import app.epg.loader.EpgLoader;
import app.epg.loader.EpgShowsLoader;
import app.http.HttpFetcher;
import app.util.TextUtils2;
import kotlin.text.StringsKt;

public final class M3uPlaylistSource extends DelegatingProvider.UrlHelper {
    /**
     * Base of the guide JSON endpoint; when null, requestChannels does nothing and isProtected
     * returns false.
     */
    public String url;
    /**
     * Returned by getArchiveHours; 72 unless changed through setMaxArchiveHours.
     */
    public int maxArchiveHours = 72;
    public String epgUrl;
    public String catchupSource;
    public boolean catchupEnabled;

    public static final String getEpgUrl(M3uPlaylistSource source) {
        return source.epgUrl;
    }

    public static final void setMaxArchiveHours(M3uPlaylistSource source, int maxArchiveHours) {
        source.maxArchiveHours = maxArchiveHours;
    }

    public static final void setCatchupEnabled(M3uPlaylistSource source, boolean catchupEnabled) {
        source.catchupEnabled = catchupEnabled;
    }

    @Override
    public String getStreamUrl(Channel channel) {
        // "{KEY}" is matched ignoring case and a null token becomes an empty string; a channel
        // without epgUrl gets a null stream URL.
        if (channel.epgUrl != null) {
            String token = getProvider().getToken();
            return StringsKt.replace(channel.epgUrl, "{KEY}", token == null ? "" : token, true);
        }
        return null;
    }

    @Override
    public String getShowUrl(Channel channel, MediaItem show, int i) {
        String replace = null;
        if (channel.epgUrl != null) {
            String token = getProvider().getToken();
            replace = StringsKt.replace(channel.epgUrl, "{KEY}", token == null ? "" : token, true);
        }
        // The archive window starts at startTime plus offset i and lasts the show duration clamped
        // to between 7200 and 10800; e.g. startTime 1000, i 60 and duration 1800 give archive=1060
        // and archive_end=1060+7200=8260.
        return Uri.parse(replace).buildUpon().appendQueryParameter("archive", String.valueOf(show.startTime + (long) i)).appendQueryParameter("archive_end", String.valueOf(show.startTime + (long) i + Math.min(Math.max((long) (2 * 60 * 60), show.getDuration()), (long) (3 * 60 * 60)))).toString();
    }

    @Override
    public void requestChannels(Collection<Channel> collection, EpgLoader.EpgCallback epgCallback) {
        // Only channels with a logoUrl are requested, one at a time from url/channel/<logoUrl>,
        // and the loop returns early once the provider is no longer active.
        String url = this.url;
        if (url == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        HttpFetcher.RequestOptions requestContext = new HttpFetcher.RequestOptions();
        ArrayList<Channel> filtered = new ArrayList<>();
        for (Channel candidate : collection) {
            if (candidate.logoUrl != null) {
                filtered.add(candidate);
            }
        }
        Iterator<Channel> it = filtered.iterator();
        while (it.hasNext()) {
            Channel channel = it.next();
            if (!getProvider().getActive()) {
                return;
            }
            try {
                // One record list is reused for every channel, so it is cleared before each
                // request.
                arrayList.clear();
                String readHttpData = HttpFetcher.readHttpData(Uri.parse(url).buildUpon().appendPath("channel").appendPath(channel.logoUrl).toString(), requestContext);
                // A literal "null" body means no data, and an empty list is then delivered for
                // this channel.
                if (!"null".equals(readHttpData)) {
                    JSONObject jSONObject = new JSONObject(readHttpData);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        JSONObject optJSONObject = jSONObject.optJSONObject(keys.next());
                        if (optJSONObject != null) {
                            String optString = optJSONObject.optString("name");
                            if (optString != null) {
                                int optInt = optJSONObject.optInt("time", 0);
                                int optInt2 = optJSONObject.optInt("time_to", 0);
                                // When time_to is missing or zero, the end is time plus duration;
                                // e.g. time 1000 and duration 600 give 1600.
                                if (optInt2 == 0) {
                                    optInt2 = optInt + optJSONObject.optInt("duration", 0);
                                }
                                String optString2 = optJSONObject.optString("descr");
                                // Entries whose start or end is zero are dropped; both values are
                                // seconds and are scaled to milliseconds for EpgRecord.
                                if (!(optInt == 0 || optInt2 == 0)) {
                                    EpgRecord epgRecord = new EpgRecord(((long) optInt) * 1000, ((long) optInt2) * 1000, channel.getId());
                                    epgRecord.title = optString;
                                    epgRecord.description = optString2;
                                    arrayList.add(epgRecord);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failed request or unreadable JSON skips this channel entirely, with no
                // addShows call.
                TextUtils2.noOpThrowable(e);
                continue;
            }
            // Records are delivered by casting the callback to EpgShowsLoader; exceptions from
            // addShows are swallowed and the loop moves on.
            EpgShowsLoader epgShowsLoader = (EpgShowsLoader) epgCallback;
            try {
                epgShowsLoader.addShows(channel, arrayList);
            } catch (Exception e2) {
                TextUtils2.noOpThrowable(e2);
            }
        }
    }

    @Override
    public double getArchiveHours() {
        return (double) this.maxArchiveHours;
    }

    @Override
    public int getStreamType(Channel channel) {
        return 1;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public List<Channel> fetchChannels() {
        try {
            String url = getProvider().getUrl();
            if (url != null) {
                // toPlaylistUri supplies a scheme and default path when needed; no request options
                // are passed.
                String readHttpData = HttpFetcher.readHttpData(String.valueOf(toPlaylistUri(url)), null);
                if (!StringsKt.startsWith(readHttpData, "#EXTM3U", false)) {
                    return new ArrayList<>();
                }
                HashMap hashMap = new HashMap();
                ArrayList arrayList = new ArrayList();
                // The parser instance is not kept; the channels come back through arrayList, which
                // was handed to ChannelParser.
                new PlaylistParser(readHttpData, new PlaylistParser.ParseListener(new HeaderParser(this), new ChannelParser(this, hashMap, arrayList)));
                return arrayList;
            }
        } catch (Exception e2) {
            TextUtils2.noOpThrowable(e2);
        }
        // A null provider URL and any exception both give an empty list.
        return new ArrayList<>();
    }

    public final Uri toPlaylistUri(String str) {
        if (!StringsKt.contains((CharSequence) str, (CharSequence) "://", false)) {
            str = "http://" + str;
        }
        Uri parse = Uri.parse(str);
        if (parse.getQuery() != null || parse.getFragment() != null) {
            return parse;
        }
        // a bare host gets the default playlist path appended
        if (parse.getPath() == null || parse.getPath().length() < 2) {
            return parse.buildUpon().appendPath("ottplayer").appendPath("playlist.m3u").build();
        }
        return parse;
    }

    @Override
    public String getReferer() {
        return this.catchupSource;
    }

    @Override
    public boolean isProtected() {
        return this.url != null;
    }

    @Override
    public boolean isCatchupEnabled() {
        return this.catchupEnabled;
    }

    @Override
    public boolean hasCredentials() {
        // Both a URL and a token are required; isAuthorized applies the same test.
        return getProvider().getUrl() != null && getProvider().getToken() != null;
    }

    @Override
    public boolean isAuthorized() {
        return getProvider().getUrl() != null && getProvider().getToken() != null;
    }
}
