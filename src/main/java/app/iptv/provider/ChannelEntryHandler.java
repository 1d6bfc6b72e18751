/*
 * Turns each parsed playlist entry, given as an attribute map plus its stream line, into a Channel
 * and appends it to the shared channel list passed in at construction. An entry without a NAME
 * attribute adds nothing. Any catch-up attribute switches the owning playlist into archive mode
 * through UrlPlaylist.setArchive and updateDuration. It also sets the shared archiveFound flag, so
 * the caller can read the result after parsing. Categories come from the playlist's buildCategory,
 * which receives the same shared tags map on every call.
 */
package app.iptv.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.hints.PlaylistParser;
import app.util.TextUtils2;
import app.util2.TimeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ChannelEntryHandler extends Lambda<Unit> implements Function2<Map<PlaylistParser.Attribute, String>, String, Unit> {

    public final UrlPlaylist playlist;

    /**
     * Shared with the caller; set to true once any entry carries catch-up attributes, and never
     * reset here.
     */
    public final Ref.BooleanRef archiveFound;

    /**
     * Passed unchanged to buildCategory on every entry, so whatever it holds carries over from one
     * entry to the next.
     */
    public final HashMap tags;

    /**
     * Receives every accepted Channel, in the order invoke is called.
     */
    public final ArrayList channels;

    public ChannelEntryHandler(UrlPlaylist urlPlaylist, Ref.BooleanRef booleanRef, HashMap hashMap, ArrayList arrayList) {
        super(2);
        this.playlist = urlPlaylist;
        this.archiveFound = booleanRef;
        this.tags = hashMap;
        this.channels = arrayList;
    }

    /**
     * Always returns Unit; when NAME is missing nothing is added and no playlist state changes.
     */
    @Override
    public Unit invoke(Map<PlaylistParser.Attribute, String> map, String streamUrl) {
        // Stays null unless a usable, nonzero TVG_SHIFT is found below, in which case setAttribute
        // receives null for "sh".
        String shift = null;
        String name = map.get(PlaylistParser.Attribute.NAME);
        if (name != null) {
            boolean z = false;
            // The mere presence of any of the five catch-up keys counts, even with an empty value,
            // while TVG_REC and CATCHUP_ENABLE count only when exactly "1".
            if (map.containsKey(PlaylistParser.Attribute.CATCHUP) || map.containsKey(PlaylistParser.Attribute.CATCHUP_TYPE) || map.containsKey(PlaylistParser.Attribute.CATCHUP_DAYS) || map.containsKey(PlaylistParser.Attribute.CATCHUP_SOURCE) || map.containsKey(PlaylistParser.Attribute.CATCHUP_TIME) || "1".equals(map.get(PlaylistParser.Attribute.TVG_REC)) || "1".equals(map.get(PlaylistParser.Attribute.CATCHUP_ENABLE))) {
                z = true;
            }
            if (z) {
                // Archive mode is only ever switched on here, never off, so a single catch-up
                // entry marks the whole playlist.
                UrlPlaylist.setArchive(this.playlist, true);
                this.archiveFound.element = true;
                UrlPlaylist.updateDuration(this.playlist, map.get(PlaylistParser.Attribute.CATCHUP_DAYS), map.get(PlaylistParser.Attribute.CATCHUP_TIME));
            }
            // TVG_NAME becomes the alias only when the playlist asks for it; otherwise the alias
            // is set to null.
            String tvgName = this.playlist.useTvgName() ? map.get(PlaylistParser.Attribute.TVG_NAME) : null;
            Tag tag = this.playlist.buildCategory(map, this.tags);
            String logo = map.get(PlaylistParser.Attribute.TVG_LOGO);
            String logoBase = UrlPlaylist.getUrl2(this.playlist);
            // relative logo paths are resolved against the playlist's logo base URL
            if (logoBase != null && !StringsKt.isBlank(logoBase) && logo != null && !StringsKt.isBlank(logo)
                    && !StringsKt.contains((CharSequence) logo, (CharSequence) "://", false)) {
                logo = UrlPlaylist.getUrl2(this.playlist) + logo;
            }
            Channel channel = new Channel();
            channel.setIdFromName(map.get(PlaylistParser.Attribute.CH_ID), name);
            channel.name = name;
            channel.setAlias(tvgName);
            channel.tag = tag;
            // the stream URL may carry a user agent after a '|'
            if (StringsKt.contains((CharSequence) streamUrl, (CharSequence) "|user-agent=", true)) {
                channel.epgUrl = StringsKt.substringBefore(streamUrl, '|', streamUrl);
                String options = StringsKt.trim((CharSequence) StringsKt.substringAfter(streamUrl, '|', streamUrl)).toString();
                String agent = StringsKt.trim((CharSequence) StringsKt.substringAfter(options, '=', options)).toString();
                String unquoted = StringsKt.substringAfter(agent, '"', agent);
                // An empty result becomes null through emptyToNull, and then no "ua" attribute is
                // set from the URL.
                String userAgent = TextUtils2.emptyToNull(StringsKt.startsWith((CharSequence) agent, '"', false) ? StringsKt.substringBefore(unquoted, '"', unquoted) : agent);
                if (userAgent != null) {
                    channel.setAttribute("ua", userAgent);
                }
            } else {
                channel.epgUrl = streamUrl;
            }
            // The playable url and epgUrl start out equal, both without the user-agent suffix.
            channel.url = channel.epgUrl;
            String tvgId = map.get(PlaylistParser.Attribute.TVG_ID);
            // TVG_ID takes precedence over CH_ID; M3uPlaylistSource later uses this field as the
            // channel key in its EPG requests.
            channel.logoUrl = tvgId == null ? map.get(PlaylistParser.Attribute.CH_ID) : tvgId;
            channel.imageUrl = logo;
            // Channels carrying catch-up data are marked hidden but are still added to the list.
            channel.hidden = z;
            String catchupType = map.get(PlaylistParser.Attribute.CATCHUP_TYPE);
            // CATCHUP_TYPE takes precedence over CATCHUP for the "c" attribute.
            channel.setAttribute("c", catchupType == null ? map.get(PlaylistParser.Attribute.CATCHUP) : catchupType);
            channel.setAttribute("c-s", map.get(PlaylistParser.Attribute.CATCHUP_SOURCE));
            String parentCode = map.get(PlaylistParser.Attribute.PARENT_CODE);
            // Only a four-character code other than "0000" is kept; e.g. "1234" is stored, while
            // "0000" or "123" are dropped.
            if (parentCode != null && parentCode.length() == 4 && !"0000".equals(parentCode)) {
                channel.setAttribute("p_k", parentCode);
            }
            channel.setAttribute("a", map.get(PlaylistParser.Attribute.ADULT));
            String days = map.get(PlaylistParser.Attribute.CATCHUP_DAYS);
            if (days != null) {
                // Days go through parseIntOrDefault with 0 as the fallback before conversion to
                // milliseconds.
                channel.lastUpdated = TimeUtils.daysToMillis((double) TextUtils2.parseIntOrDefault(days, 0));
            }
            String number = map.get(PlaylistParser.Attribute.CH_NUMBER);
            if (number != null) {
                channel.position = TextUtils2.parseIntOrDefault(number, 0);
            }
            // An explicit USER_AGENT attribute replaces any agent taken from the stream URL,
            // because it is written afterwards.
            if (map.get(PlaylistParser.Attribute.USER_AGENT) != null) {
                channel.setAttribute("ua", map.get(PlaylistParser.Attribute.USER_AGENT));
            }
            String tvgShift = map.get(PlaylistParser.Attribute.TVG_SHIFT);
            // Shift examples: "-3" gives "-3", "+2" gives "2", "5" gives "5"; "0", a blank value
            // or an unsigned value that isNumeric rejects leave shift null.
            if (!(tvgShift == null || StringsKt.isBlank(tvgShift)) && !"0".equals(tvgShift)) {
                if (StringsKt.startsWith((CharSequence) tvgShift, '-', false)) {
                    shift = "-" + TextUtils2.parseIntOrDefault(tvgShift.substring(1), 0);
                } else if (StringsKt.startsWith((CharSequence) tvgShift, '+', false)) {
                    shift = String.valueOf(TextUtils2.parseIntOrDefault(tvgShift.substring(1), 0));
                } else if (TextUtils2.isNumeric(tvgShift)) {
                    shift = String.valueOf(TextUtils2.parseIntOrDefault(tvgShift, 0));
                }
            }
            channel.setAttribute("sh", shift);
            this.channels.add(channel);
        }
        return Unit.INSTANCE;
    }
}
