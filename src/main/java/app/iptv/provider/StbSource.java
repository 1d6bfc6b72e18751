/*
 * Talks to a set-top-box portal whose answers are JSON wrapped in a "js" field, and turns them
 * into channels, guide entries, archive links and VOD nodes. Every request goes through loadUrl,
 * which adds the box headers and cookie, opens a session through handshake whenever an authorized
 * call finds no token, and can resend when a caller's predicate rejects the body. Channel parsing
 * depends on the genres cache, so loadGenres runs before the channel list is read, and parsing
 * also raises archiveHours, which catch-up reporting reads. Stream, archive and VOD playback all
 * end in createLink.
 */
package app.iptv.provider;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.Genre;
import app.browse.model.MediaItem;
import app.browse.model.NodeKind;
import app.browse.model.Tag;
import app.dlna.browse.ReleaseNameParser;
import app.epg.loader.EpgLoader;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import app.util.TextUtils2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stalker (MAG) portal: the portal's JS API with a handshake by MAC address, the profile, genres,
 * channels, guide, archive and VOD, and create_link for every stream. The portal address is the
 * provider URL; subclasses fix it.
 */
public class StbSource extends ProviderBase {
    /**
     * One client with default settings carries every request of this source, including the
     * handshake.
     */
    public final OkHttpClient client = new OkHttpClient.Builder().build();
    /**
     * Null means no session. loadUrl runs handshake when an authorized call finds it null, and it
     * is cleared before each retry of an authorized request and when a login is refused.
     */
    public String token;
    /**
     * Stays null until loadGenres finishes its loop, then holds the whole map, so a reader sees
     * either null or a complete map.
     */
    public volatile Map<String, Tag> genres;
    /**
     * The largest archive depth among channels with archive seen so far; parseChannel only ever
     * raises it.
     */
    public double archiveHours;

    public String getPortalUrl() {
        return getProvider().getUrl();
    }

    /**
     * The MAC is a login written as a MAC address, else the provider's "mac" attribute.
     */
    public final String getMac() {
        // A login containing a colon counts as a MAC, e.g. " 00:1A:79:00:00:01 " gives the trimmed
        // address; any other login falls back to the attribute, and a blank attribute gives null.
        String login = getProvider().getLogin();
        if (login != null && StringsKt.contains(login, ':', false)) {
            return login.trim();
        }
        return TextUtils2.trimToNull(getProvider().getAttrs().get("mac"));
    }

    /**
     * A bare host gets "/portal.php", a ".../c" address the portal's "server/load.php".
     */
    public final Uri.Builder buildRootUri() {
        String url = getPortalUrl();
        if (url == null) url = "";
        url = url.trim();
        if (!StringsKt.contains(url, "://", false)) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        path = StringsKt.trimEnd(path, '/');
        if (path.endsWith(".php")) {
            // kept as given
        } else if (path.endsWith("/c")) {
            path = path.substring(0, path.length() - 2) + "/server/load.php";
        } else {
            path = path + "/portal.php";
        }
        // Any query or fragment in the configured URL is dropped; callers append their own
        // parameters.
        return uri.buildUpon().path(path).clearQuery().fragment(null);
    }

    /**
     * Sends the request with the portal's cookie and, when auth is set, the session token. When
     * retryIf accepts the answer, a new session is opened and the request is sent again, at most
     * twice.
     */
    public String loadUrl(Uri.Builder uri, boolean auth, int attempt, Function1<? super String, Boolean> retryIf) throws IOException {
        // The handshake's own calls do not recurse: its first request is unauthorized, and the
        // later ones run after the token is set.
        if (auth && token == null && !handshake()) {
            throw new IOException("portal authorization failed");
        }
        String url = uri.build().buildUpon().appendQueryParameter("JsHttpRequest", "1-xml").build().toString();
        String mac = getMac();
        Request.Builder request = new Request.Builder().url(url)
                .header("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3")
                .header("X-User-Agent", "Model: MAG250; Link: WiFi")
                .header("Cookie", (mac != null ? "mac=" + Uri.encode(mac) + "; " : "") + "stb_lang=en; timezone=UTC");
        if (auth && token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        String body;
        try (Response response = client.newCall(request.build()).execute()) {
            // A non-2xx status throws before the body is read, and the retry predicate never sees
            // it.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody responseBody = response.body();
            body = responseBody != null ? responseBody.string() : "";
        }
        // attempt starts at 0, so the request is resent with attempt 1 and 2 and then the third
        // body is returned as it is, accepted or not; clearing the token makes the resend open a
        // new session first.
        if (retryIf != null && retryIf.invoke(body) && attempt < 2) {
            if (auth) {
                token = null;
            }
            return loadUrl(uri, auth, attempt + 1, retryIf);
        }
        return body;
    }

    /**
     * The "js" object of an answer (or the named one), null when there is none.
     */
    public JSONObject getJsObj(String response, String key) {
        // Gives null for a null answer, unparsable JSON, or a key that is missing or not an
        // object; a null key means "js".
        if (response == null) return null;
        try {
            return new JSONObject(response).optJSONObject(key != null ? key : "js");
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
            return null;
        }
    }

    /**
     * Like getJsObj but reads "js" as an array, null when it is missing, not an array, or the text
     * is not JSON.
     */
    public final JSONArray getJsArray(String response) {
        if (response == null) return null;
        try {
            return new JSONObject(response).optJSONArray("js");
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
            return null;
        }
    }

    /**
     * Opens a session: handshake for the token, the profile, and a login when the provider has a
     * login and password of its own.
     */
    public synchronized boolean handshake() throws IOException {
        // Cleared first, so a failed handshake never leaves the old session in place.
        token = null;
        JSONObject js = getJsObj(loadUrl(buildRootUri().appendQueryParameter("type", "stb").appendQueryParameter("action", "handshake").appendQueryParameter("token", ""), false, 0, TokenAbsentFilter.instance), null);
        // optString gives "" for a missing token, which trimToNull turns into null and a false
        // result.
        String newToken = js != null ? TextUtils2.trimToNull(js.optString("token")) : null;
        if (newToken == null) {
            return false;
        }
        token = newToken;
        // The profile answer is not read; only a thrown IOException from this call affects the
        // handshake.
        loadUrl(buildRootUri().appendQueryParameter("type", "stb").appendQueryParameter("action", "get_profile").appendQueryParameter("hd", "1").appendQueryParameter("stb_type", "MAG250"), true, 0, null);
        String login = getProvider().getLogin();
        String pass = getProvider().getPass();
        // A login written as a MAC is the box identity, not an account, so do_auth is sent only
        // for a non-blank login without a colon that has a password.
        if (login != null && !StringsKt.contains(login, ':', false) && pass != null && !StringsKt.isBlank(login)) {
            String answer = loadUrl(buildRootUri().appendQueryParameter("type", "stb").appendQueryParameter("action", "do_auth").appendQueryParameter("login", login).appendQueryParameter("password", pass), true, 0, null);
            boolean ok = false;
            try {
                // Only a boolean true under "js" counts as success; invalid JSON or any other
                // value fails the session.
                ok = new JSONObject(answer).optBoolean("js", false);
            } catch (Exception e) {
                TextUtils2.noOpThrowable(e);
            }
            if (!ok) {
                token = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the "data" array of every page in turn until the last page, or until stop says so.
     */
    public final void loadPages(Uri.Builder uri, Function1<? super String, Boolean> retryIf, Function1<? super JSONArray, ?> onPage, Function0<Boolean> stop) throws IOException {
        // Pages are numbered from 1 and capped at 100 requests whatever the portal reports.
        for (int page = 1; page <= 100; page++) {
            Uri.Builder pageUri = uri.build().buildUpon().appendQueryParameter("p", String.valueOf(page));
            JSONObject js = getJsObj(loadUrl(pageUri, true, 0, retryIf), null);
            JSONArray data = js != null ? js.optJSONArray("data") : null;
            // A page without a "data" array ends paging without calling onPage.
            if (data == null) return;
            onPage.invoke(data);
            // The stop check runs after each page is handed over, so a match on page 2 keeps page
            // 3 from being requested.
            if (stop != null && stop.invoke()) return;
            int total = js.optInt("total_items", 0);
            int perPage = js.optInt("max_page_items", 0);
            // With total_items 45 and max_page_items 14, page 3 covers 42 and page 4 reaches 56 ≥
            // 45, so paging ends after page 4; a missing page size or an empty page ends it at
            // once.
            if (perPage <= 0 || data.length() == 0 || page * perPage >= total) return;
        }
    }

    /**
     * Returns the cached map when present. Otherwise it skips the "*" entry and repeated ids (the
     * first wins), and maps each genre id to a tag of the known genre's type and localized name,
     * or a Generic tag with the portal's title.
     */
    public final Map<String, Tag> loadGenres() throws IOException {
        Map<String, Tag> map = genres;
        if (map != null) return map;
        map = new HashMap<>();
        JSONArray arr = getJsArray(loadUrl(buildRootUri().appendQueryParameter("type", "itv").appendQueryParameter("action", "get_genres"), true, 0, WildcardAbsentFilter.instance));
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject g = arr.optJSONObject(i);
                if (g == null) continue;
                String id = g.optString("id");
                String title = g.optString("title");
                if ("*".equals(id) || map.containsKey(id)) continue;
                Genre genre = Genre.finder.findByName(title);
                map.put(id, genre != null ? new Tag(genre.type, id, genre.getLocalizedName()) : new Tag(ChannelCategory.Generic, id, title));
            }
        }
        // Stored only after the full loop, so an IOException leaves the cache null and the next
        // call loads again.
        genres = map;
        return map;
    }

    @Override
    public List<Channel> fetchChannels() {
        ArrayList<Channel> channels = new ArrayList<>();
        try {
            // Genres are loaded first so parseChannel can resolve tv_genre_id; a failure here
            // returns an empty list.
            loadGenres();
            ArrayList<String> collected = new ArrayList<>();
            JSONObject js = getJsObj(loadUrl(buildRootUri().appendQueryParameter("type", "itv").appendQueryParameter("action", "get_all_channels"), true, 0, TotalItemsAbsentFilter.instance), null);
            JSONArray data = js != null ? js.optJSONArray("data") : null;
            if (data != null) {
                // The same collected list is shared across the channel array, so repeated ids are
                // dropped.
                new ChannelArrayIterator(this, channels, collected).invoke(data);
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
        return channels;
    }

    /**
     * One channel of the list; collected holds the ids already taken, so a repeated id is skipped.
     */
    public final void parseChannel(JSONObject obj, List<Channel> channels, ArrayList<String> collected) {
        String id = TextUtils2.trimToNull(obj.optString("id"));
        String name = TextUtils2.trimToNull(obj.optString("name"));
        // Both id and name must be non-blank after trimming.
        if (id == null || name == null || collected.contains(id)) return;
        collected.add(id);
        Channel channel = new Channel();
        channel.setIdFromName(id, name);
        channel.name = name;
        Map<String, Tag> map = genres;
        Tag tag = map != null ? map.get(obj.optString("tv_genre_id")) : null;
        // An unknown genre id, or no cache at all, gives a Generic tag with id "0".
        channel.tag = tag != null ? tag : new Tag(ChannelCategory.Generic, "0", "");
        // epgUrl keeps the portal's cmd, which getStreamUrl later sends to create_link.
        channel.epgUrl = TextUtils2.trimToNull(obj.optString("cmd"));
        String logo = TextUtils2.trimToNull(obj.optString("logo"));
        // Only an absolute logo URL is kept; a relative path gives no image.
        channel.imageUrl = logo != null && StringsKt.contains(logo, "://", false) ? logo : null;
        channel.logoUrl = TextUtils2.trimToNull(obj.optString("xmltv_id"));
        // A missing or non-numeric number gives position 0.
        channel.position = TextUtils2.parseIntOrDefault(obj.optString("number"), 0);
        // hidden marks a channel with archive
        channel.hidden = obj.optInt("tv_archive", 0) == 1;
        if (channel.hidden) {
            // Channels with 72 and 168 archive hours leave 168 here.
            archiveHours = Math.max(archiveHours, (double) obj.optInt("tv_archive_duration", 0));
        }
        channels.add(channel);
    }

    /**
     * The portal's answer to create_link, without the player prefix ("ffmpeg http://..." gives
     * "http://...").
     */
    public final String createLink(String type, String cmd, int series) throws IOException {
        Uri.Builder uri = buildRootUri().appendQueryParameter("type", type).appendQueryParameter("action", "create_link").appendQueryParameter("cmd", cmd).appendQueryParameter("series", series > 0 ? String.valueOf(series) : "").appendQueryParameter("forced_storage", "").appendQueryParameter("disable_ad", "0").appendQueryParameter("download", "0");
        JSONObject js = getJsObj(loadUrl(uri, true, 0, CmdAbsentFilter.instance), null);
        String link = js != null ? TextUtils2.trimToNull(js.optString("cmd")) : null;
        if (link == null) return null;
        return StringsKt.contains(link, ' ', false) ? StringsKt.substringAfter(link, ' ', link) : link;
    }

    @Override
    public String getStreamUrl(Channel channel) {
        // A channel parsed without a cmd has no stream.
        if (channel.epgUrl == null) return null;
        try {
            return createLink("itv", channel.epgUrl, 0);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
            return null;
        }
    }

    /**
     * Looks the show up in the channel's archive table of its day and asks for its link.
     */
    @Override
    public String getShowUrl(Channel channel, MediaItem show, int offset) {
        // startTime and offset are in seconds, as the multiplication by 1000 for the Date shows.
        long timestamp = show.startTime + offset;
        Ref.ObjectRef<String> link = new Ref.ObjectRef<>();
        try {
            java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            // The day comes from startTime alone, so an offset that crosses midnight still
            // searches the start day's table.
            String date = dateFormat.format(new java.util.Date(show.startTime * 1000));
            // The page handler and the stop check share the link holder; the result is null when
            // no page yields a link or a request fails.
            loadPages(buildRootUri().appendQueryParameter("type", "epg").appendQueryParameter("action", "get_simple_data_table").appendQueryParameter("ch_id", channel.getId()).appendQueryParameter("date", date),
                    StartTimestampAbsentFilter.instance, new ArchiveLinkFinder(this, timestamp, link), new LinkPresentCheck(link));
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
        return link.element;
    }

    @Override
    public void requestChannels(Collection<Channel> channels, EpgLoader.EpgCallback callback) {
        for (Channel channel : channels) {
            // A deactivated provider ends the loop, and the remaining channels get no callback.
            if (!getProvider().getActive()) return;
            ArrayList<EpgRecord> program = new ArrayList<>();
            try {
                // Asks for at most 10 entries per channel.
                JSONArray arr = getJsArray(loadUrl(buildRootUri().appendQueryParameter("type", "itv").appendQueryParameter("action", "get_short_epg").appendQueryParameter("ch_id", channel.getId()).appendQueryParameter("size", "10"), true, 0, null));
                if (arr != null) {
                    new ChannelGroupLoader(this, channel, program).invoke(arr);
                }
            } catch (Exception e) {
                TextUtils2.noOpThrowable(e);
            }
            // Called even after a failed request, with an empty list.
            callback.addShows(channel, program);
        }
    }

    public final void parseEpgItems(JSONArray arr, Channel channel, ArrayList<EpgRecord> program) {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) continue;
            // Timestamps arrive in seconds and are turned into milliseconds below; a zero or
            // unparsable start or stop, or a missing name, skips the entry.
            long start = TextUtils2.parseLongOrDefault(item.optString("start_timestamp"), 0L);
            long stop = TextUtils2.parseLongOrDefault(item.optString("stop_timestamp"), 0L);
            String title = TextUtils2.trimToNull(item.optString("name"));
            if (start == 0L || stop == 0L || title == null) continue;
            EpgRecord record = new EpgRecord(start * 1000, stop * 1000, channel.getId());
            record.title = title;
            record.description = TextUtils2.trimToNull(item.optString("descr"));
            program.add(record);
        }
    }

    /**
     * Root level: the VOD categories, each loaded when opened; a category: its films and series.
     */
    @Override
    public List<ReleaseNameParser> getVodItems(ReleaseNameParser parent) {
        ArrayList<ReleaseNameParser> result = new ArrayList<>();
        try {
            // A null parent means the root level, which lists categories only.
            if (parent == null) {
                JSONArray arr = getJsArray(loadUrl(buildRootUri().appendQueryParameter("type", "vod").appendQueryParameter("action", "get_categories"), true, 0, WildcardAbsentFilter.instance));
                if (arr == null) return result;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject c = arr.optJSONObject(i);
                    // The "*" category and categories without a title are skipped.
                    if (c == null || "*".equals(c.optString("id"))) continue;
                    String title = TextUtils2.trimToNull(c.optString("title"));
                    if (title == null) continue;
                    ReleaseNameParser node = new ReleaseNameParser(null, NodeKind.DeferredGroup);
                    node.setTitle(title);
                    // A category with censored "1" becomes an adult group.
                    if ("1".equals(c.optString("censored"))) node.setKind(NodeKind.GroupAdult);
                    // The category id is kept as sourceName and sent as the category parameter
                    // when the node is opened.
                    node.sourceName = c.optString("id");
                    result.add(node);
                }
                return result;
            }
            // No stop check is given, so every page of the category is read.
            loadPages(buildRootUri().appendQueryParameter("type", "vod").appendQueryParameter("action", "get_ordered_list").appendQueryParameter("category", parent.sourceName),
                    MaxPageItemsAbsentFilter.instance, new GroupShowParser(this, parent, result), null);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
        return result;
    }

    public final void fillVodInfo(ReleaseNameParser node, JSONObject obj) {
        node.data.description = TextUtils2.trimToNull(obj.optString("description"));
        node.data.actors = splitList(obj.optString("actors"));
        node.data.directors = splitList(obj.optString("director"));
        node.data.categories = splitList(obj.optString("genres_str"));
        node.data.ageRating = TextUtils2.parseIntOrDefault(obj.optString("year"), 0);
        String logo = TextUtils2.trimToNull(obj.optString("screenshot_uri"));
        if (logo != null && StringsKt.contains(logo, "://", false)) node.data.logo = logo;
    }

    /**
     * Splits on commas and drops blank parts, e.g. "a, ,b" gives [a, b]; null gives an empty list.
     */
    private static List<String> splitList(String s) {
        ArrayList<String> list = new ArrayList<>();
        if (s == null) return list;
        for (String part : s.split(",")) {
            String value = part.trim();
            if (!value.isEmpty()) list.add(value);
        }
        return list;
    }

    /**
     * A series episode carries its number in data.episode.
     */
    @Override
    public String getVodUrl(ReleaseNameParser vod, boolean asMpegTs) {
        // rawName is sent as the cmd, so a node without one has no link.
        if (vod.rawName == null) return null;
        try {
            // An episode of 0 or less sends an empty series parameter.
            return createLink("vod", vod.rawName, vod.data.episode);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
            return null;
        }
    }

    @Override
    public double getArchiveHours() {
        return archiveHours;
    }

    @Override
    public boolean isCatchupEnabled() {
        // Becomes true once parseChannel has seen a channel with archive and a positive duration.
        return archiveHours > 0;
    }

    @Override
    public boolean isProtected() {
        return true;
    }
}
