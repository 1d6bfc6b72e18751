/*
 * Playlist provider whose behaviour splits on whether the provider's server setting equals "hls".
 * In that mode fetchChannels builds channels from a JSON map returned by the now endpoint,
 * requestChannels fetches one JSON programme list per channel id, and getShowUrl appends archive
 * query parameters to each channel's stream template. Otherwise channel loading is left to the
 * UrlPlaylist superclass, and archive links come from buildArchiveUrl. The channel ids and epgUrl
 * values set in fetchChannels are what requestChannels and getShowUrl later read. isHls is
 * evaluated afresh on each call, so a change to the server setting applies to the next call.
 */
package studio.daldefen.ottnavigatou.integration.providers;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.epg.loader.EpgLoader;
import app.epg.loader.EpgShowsLoader;
import app.http.HttpFetcher;
import app.playback.ChannelCategory;
import app.iptv.provider.UrlPlaylist;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.Genre;
import app.browse.model.MediaItem;
import app.browse.model.Tag;

import app.util.TextUtils2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import studio.daldefen.ottnavigatou.domain.DTO;

public final class GreatIptv extends UrlPlaylist {

    @Override
    public double getArchiveHours() {
        // The archive window is 72 hours, three days, in both modes.
        return 72.0D;
    }

    public final boolean isHls() {
        return Intrinsics.areEqual("hls", getProvider().getServer());
    }

    @Override
    public int getForcedType() {
        return 1;
    }

    @Override
    public int getStreamType(final Channel channel) {
        // The channel argument is ignored; the stream type depends only on the mode.
        return isHls() ? 1 : 0;
    }

    @Override
    public Uri getUri2() {
        // Without a token neither mode has a URL; in hls mode the token is required even though
        // the chosen URL does not contain it.
        if (getProvider().getToken() == null) {
            return null;
        }
        return isHls() ? Uri.parse("http://player.greatiptv.cc/api/now") : Uri.parse("https://bill.greatiptv.cc/pl/" + getProvider().getToken() + "/GreatIPTV.m3u");
    }

    @Override
    public boolean isProtected() {
        return isHls();
    }

    @Override
    public boolean isCatchupEnabled() {
        return isHls();
    }

    @Override
    public List<Channel> fetchChannels() {
        final Collection channels;

        if (!isHls()) {
            channels = super.fetchChannels();
            return (List) channels;
        } else {
            final String token = getProvider().getToken();
            // A missing token yields an immutable empty list rather than an exception.
            if (token != null) {

                // The argument repeats getUri2's expression; with the token present and hls
                // already true, it resolves to the now endpoint.
                final String s = HttpFetcher.readHttpData(String.valueOf(getProvider().getToken() == null ? null : (isHls() ? Uri.parse("http://player.greatiptv.cc/api/now") : Uri.parse("https://bill.greatiptv.cc/pl/" + getProvider().getToken() + "/GreatIPTV.m3u"))), null);
                // The body is parsed as an object whose keys are channel keys and whose values are
                // ChannelNowResp entries; each entry becomes one Channel below.
                final TypeToken tt = TypeToken.getParameterized(HashMap.class, String.class, ChannelNowResp.class);
                final Gson g = new Gson();
                final Map jsonMap = g.fromJson(s, tt.getType());
                channels = (Collection) (new ArrayList());
                // Caches one Tag per category title, so the Genre lookup runs once per title, and
                // two channels in the same category share a single Tag instance.
                final Map unknownCategories = (Map) (new HashMap());
                Iterator iterator = jsonMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    final Map.Entry source = (Map.Entry) iterator.next();
                    final Channel destination = new Channel();
                    destination.setIdFromName((String) source.getKey(), ((ChannelNowResp) source.getValue()).getName());
                    String categoryTitle = ((ChannelNowResp) source.getValue()).getCategory();
                    if (categoryTitle == null) {
                        // Channels without a category are grouped under one fixed default title.
                        categoryTitle = "Общие";
                    }

                    Tag tag = (Tag) unknownCategories.get(categoryTitle);
                    if (tag == null) {
                        // A title known to Genre.finder gets that genre's type; any other title
                        // becomes a Generic tag named after itself.
                        final Genre g_id = Genre.finder.findByName(categoryTitle);
                        if (g_id == null) {
                            tag = new Tag(ChannelCategory.Generic, categoryTitle, categoryTitle);
                        } else {
                            tag = new Tag(g_id.type, categoryTitle, categoryTitle);
                        }

                        unknownCategories.put(categoryTitle, tag);
                    }

                    destination.tag = tag;
                    destination.setName(((ChannelNowResp) source.getValue()).getName());
                    // logoUrl gets the raw JSON key, while the icon, possibly completed below,
                    // goes into imageUrl.
                    destination.logoUrl = (String) source.getKey();
                    String logoUrl = ((ChannelNowResp) source.getValue()).getIcon();
                    // icons given without a path are relative to the logo host
                    if (logoUrl != null && !StringsKt.contains((CharSequence) logoUrl, (CharSequence) "/", false)) {
                        // For example, an icon of logo.png gets the logo host prefix, while an
                        // icon containing a slash is kept unchanged.
                        logoUrl = "http://cdn.greatiptv.cc/logos/" + logoUrl;
                    }

                    destination.imageUrl = logoUrl;
                    String epgUrl2 = ((ChannelNowResp) source.getValue()).getUrl();
                    if (epgUrl2 == null) {
                        // Entries without a url use a fixed template that still carries both
                        // placeholders.
                        epgUrl2 = "http://s-a.telek.xyz:9980/ott/{token}/{key}/index.m3u8";
                    }

                    // With token T and channel id 101, the placeholders give
                    // .../ott/T/101/index.m3u8; getShowUrl later adds archive parameters to this
                    // value.
                    epgUrl2 = StringsKt.replace(StringsKt.replace(epgUrl2, "{token}", token, false), "{key}", destination.getId(), false);
                    destination.epgUrl = epgUrl2;
                    // hidden takes the catchup flag, which stays true when the JSON omits it,
                    // because Gson builds the object through its no-argument constructor and the
                    // field initializer runs.
                    destination.hidden = ((ChannelNowResp) source.getValue()).getCatchup();
                    final ChannelShowNowResp now = ((ChannelNowResp) source.getValue()).getNow();
                    if (now != null) {
                        // The current show, if present, becomes the channel's only programme, with
                        // its start and stop passed on unscaled.
                        destination.setPrograms(CollectionsKt.listOf(new MediaItem(now.getTitle(), now.getStart(), now.getStop(), now.getDescription(), destination.getId(), null, 0, null, 0, 0)));
                    }

                    channels.add(destination);
                }
            } else {
                channels = (Collection) EmptyList.INSTANCE;
            }

            return (List) channels;
        }
    }

    @Override
    public void requestChannels(final Collection<Channel> channels, final EpgLoader.EpgCallback listener) {
        Iterator iterator = channels.iterator();
        ArrayList shows = new ArrayList();
        // One RequestOptions with an 8192-character builder is reused for every channel request.
        HttpFetcher.RequestOptions ropts = new HttpFetcher.RequestOptions();
        ropts.builder = new StringBuilder(8192);

        while (iterator.hasNext()) {
            final Channel channel = (Channel) iterator.next();

            // Checked before each request; once the provider is inactive the method returns,
            // skipping all remaining channels.
            if (!getProvider().getActive()) {
                return;
            }

            try {
                final String data = HttpFetcher.readHttpData("http://player.greatiptv.cc/api/epg/" + channel.getId(), ropts);
                // A body that is the literal text null or no epg means no guide for this channel,
                // so it is skipped without parsing.
                if (Intrinsics.areEqual((Object) data, (Object) "null") || Intrinsics.areEqual((Object) data, (Object) "no epg")) {
                    continue;
                }
                final ChannelEpgResp epg = (ChannelEpgResp) (new Gson()).fromJson(data, ChannelEpgResp.class);
                if ((epg != null ? epg.getPrograms() : null) == null) {
                    continue;
                }

                // The same list is cleared and refilled for each channel before it is passed to
                // addShows.
                shows.clear();
                for (final ChannelShowNowResp program : epg.getPrograms()) {

                    // Multiplying by 1000L widens to long first, so a start of 1700000000 becomes
                    // 1700000000000 without int overflow.
                    final EpgRecord ses = new EpgRecord(program.getStart() * 1000L, program.getStop() * 1000L, channel.getId());

                    ses.title = program.getTitle();
                    ses.description = program.getDescription();

                    final List<String> category = program.getCategory();
                    // Categories are copied only when non-empty; otherwise the record keeps its
                    // own default.
                    if (!(category == null || category.isEmpty())) {
                        ses.categories = program.getCategory();
                    }

                    shows.add(ses);
                }
                ((EpgShowsLoader) listener).addShows(channel, shows);
            } catch (Exception e) {
                // A failure on one channel goes to TextUtils2.noOpThrowable, and the loop continues with the next
                // channel.
                TextUtils2.noOpThrowable(e);
            }
        }
    }

    @Override
    public String getShowUrl(final Channel channel, final MediaItem show, final int ofs) {
        // The archive end is start plus offset plus the duration clamped to between 3600 and
        // 10800. For example, start 1000, offset 60 and duration 1800 give archive=1060 and
        // archive_end=4660, and a duration of 14400 is capped at 10800.
        if (isHls()) {
            return Uri.parse(channel.epgUrl).buildUpon()
                    .appendQueryParameter("archive", String.valueOf(show.startTime + ofs))
                    .appendQueryParameter("archive_end", String.valueOf((show.startTime + ofs) + Math.min(Math.max(3600, show.getDuration()), 10800))).toString();
        } else {
            String c = channel.getAttribute("c");
            // epgId here is still the inherited field, because the local of the same name is
            // declared only below.
            if (c == null) c = epgId;

            // From here on the local epgId shadows that field, taking the c-s attribute or
            // altEpgId.
            String epgId = channel.getAttribute("c-s");
            if (epgId == null) epgId = this.altEpgId;

            // Only the start is shifted by ofs; the end passed on is the show's unmodified
            // endTime.
            return buildArchiveUrl(channel.epgUrl, c, show.startTime + ofs, show.endTime, null, epgId, null);
        }
    }

    @DTO
    private static final class ChannelEpgResp {
        /**
         * Null when the response has no programs field, which requestChannels treats as no guide
         * for the channel.
         */
        public List<ChannelShowNowResp> programs;

        public final List<ChannelShowNowResp> getPrograms() {
            return this.programs;
        }

        public final void setPrograms(final List<ChannelShowNowResp> programs) {
            this.programs = (programs);
        }
    }

    @DTO
    private static final class ChannelShowNowResp {
        /**
         * Keeps empty-string defaults when the JSON omits title or description; requestChannels
         * multiplies start and stop by 1000.
         */
        public String title = "";
        public int start;
        public int stop;
        public String description = "";
        public List<String> category;

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final int getStart() {
            return this.start;
        }

        public final void setStart(final int start) {
            this.start = start;
        }

        public final int getStop() {
            return this.stop;
        }

        public final void setStop(final int stop) {
            this.stop = stop;
        }

        public final String getDescription() {
            return this.description;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final List<String> getCategory() {
            return this.category;
        }

        public final void setCategory(final List<String> category) {
            this.category = category;
        }
    }

    @DTO
    private static final class ChannelNowResp {
        public String name;
        public String icon;
        public String url;
        /**
         * Defaults to true, so fetchChannels marks a channel hidden when its JSON lacks catchup.
         */
        public boolean catchup = true;
        public String category;
        public ChannelShowNowResp now;

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getIcon() {
            return this.icon;
        }

        public final void setIcon(final String icon) {
            this.icon = icon;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(final String url) {
            this.url = url;
        }

        public final boolean getCatchup() {
            return this.catchup;
        }

        public final void setCatchup(final boolean catchup) {
            this.catchup = catchup;
        }

        public final String getCategory() {
            return this.category;
        }

        public final void setCategory(final String category) {
            this.category = category;
        }

        public final ChannelShowNowResp getNow() {
            return this.now;
        }

        public final void setNow(final ChannelShowNowResp now) {
            this.now = now;
        }
    }
}
