/*
 * Serves a token-based m3u8 playlist and supports archive playback by appending an archive time to
 * a channel's epgUrl. fetchChannels first loads the playlist through the inherited fetch. It then
 * reads a separate XML feed list and marks as hidden every channel whose name matches a feed
 * reporting a positive archive value.
 */
package app.iptv.provider;

import android.net.Uri;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.http.HttpFetcher;
import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class TvshkaSource extends UrlPlaylist {
    @Override
    public String getShowUrl(Channel channel, MediaItem mediaItem, int i) {
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        } else if (mediaItem == null) {
            Intrinsics.checkParameterIsNotNull(mediaItem, "show");
            throw null;
        } else {
            new StringBuilder().append("live url ").append(channel.epgUrl).toString();
            String epgUrl = channel.epgUrl;
            if (epgUrl == null) {
                return null;
            }
            // The archive time is the show start plus the offset, so startTime 1000 and i 30 give
            // archive=1030. A channel with no epgUrl gives null.
            return Uri.parse(epgUrl).buildUpon().appendQueryParameter("archive", Long.toString(mediaItem.startTime + ((long) i))).toString();
        }
    }

    @Override
    public double getArchiveHours() {
        // 336 hours is 14 days.
        return 336.0d;
    }

    @Override
    public String getReferer() {
        String str = this.title;
        // The title is used as the referer when set, and a fixed address otherwise.
        return str != null ? str : "http://s1.tvshka.net/epg/xmltv.xml.gz";
    }

    @Override
    public List<Channel> fetchChannels() {
        try {
            List<Channel> fetchChannels = super.fetchChannels();
            // The token is sent as uid, and this request asks for the xml type instead of m3u8.
            Uri build = Uri.parse("http://pl.tvshka.net/").buildUpon().appendQueryParameter("uid", getProvider().getToken()).appendQueryParameter("type", "xml").build();
            try {
                String data = HttpFetcher.readHttpData(build.toString(), null);
                Intrinsics.checkExpressionValueIsNotNull(data, "HttpReader.readHttpData(xmlUrl.toString(), null)");
                HashSet<String> hashSet = new HashSet<>();
                StringReader reader = new StringReader(data);
                XmlPullParser newPullParser = Xml.newPullParser();
                // Relaxed mode lets the pull parser accept loosely formed XML.
                newPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
                newPullParser.setInput(reader);
                Intrinsics.checkExpressionValueIsNotNull(newPullParser, "parser");
                String str = "";
                int i = 0;
                // Collects the names of feeds that report a non-zero archive depth.
                while (newPullParser.getEventType() != 1) {
                    // The event codes follow XmlPullParser: 1 ends the document, 2 starts a tag, 3
                    // ends a tag and 4 is text.
                    int eventType = newPullParser.getEventType();
                    if (eventType != 2) {
                        if (eventType == 3 && Intrinsics.areEqual((Object) newPullParser.getName(), (Object) "feed")) {
                            // At each closing feed tag, the last name seen is recorded if archive
                            // was above 0, and archive resets to 0. The name is not reset, so a
                            // feed without its own name reuses the previous one.
                            if (i > 0) {
                                hashSet.add(str);
                            }
                            i = 0;
                        }
                    } else {
                        String name = newPullParser.getName();
                        if (name != null) {
                            int hashCode = name.hashCode();
                            if (hashCode != -748101438) {
                                // Text is read only when the token right after the name tag is
                                // text, so an empty element leaves str unchanged.
                                if (hashCode == 3373707 && name.equals("name") && newPullParser.next() == 4) {
                                    String text = newPullParser.getText();
                                    Intrinsics.checkExpressionValueIsNotNull(text, "parser.text");
                                    str = text;
                                }
                            } else if (name.equals("archive") && newPullParser.next() == 4) {
                                String text = newPullParser.getText();
                                newPullParser.getText();
                                // A non-numeric archive value counts as 0, so that feed is not
                                // recorded.
                                i = TextUtils2.parseIntOrDefault(text, 0);
                            }
                        }
                    }
                    // After a text read, this next() moves past that text, so one loop pass may
                    // consume two events.
                    newPullParser.next();
                }
                for (Channel channel : fetchChannels) {
                    if (hashSet.contains(channel.getName())) {
                        channel.hidden = true;
                    }
                }
            } catch (IOException e) {
                // An I/O failure on the XML request still returns the channels, unmarked. Parser
                // errors are not caught here and leave through the outer catch.
                TextUtils2.noOpThrowable(e);
            }
            return fetchChannels;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Uri getUri2() {
        String token = getProvider().getToken();
        if (token == null) {
            return null;
        }
        String server = getProvider().getServer();
        if (server == null) {
            server = "1";
        }
        // A null server defaults to "1", so token abc gives uid=abc, srv=1 and type=m3u8.
        return Uri.parse("http://pl.tvshka.net/").buildUpon().appendQueryParameter("uid", token).appendQueryParameter("srv", server).appendQueryParameter("type", "m3u8").build();
    }

    @Override
    public int getForcedType() {
        return 1;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
