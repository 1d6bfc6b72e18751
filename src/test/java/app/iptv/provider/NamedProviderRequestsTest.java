/*
 * Checks the playlist providers created from Providers templates. It covers the request each named
 * template forms from the user's fields, catch-up addresses, a playlist that includes itself, and
 * logo resolution. instance() fills a Providers.Provider with five fields in a fixed order,
 * creates the template's ProviderBase and attaches the provider. provider() and request() narrow
 * that to UrlPlaylist and its getUri2 result. The include test runs an HTTP server on a free
 * loopback port and fetches on another thread under a thirty-second limit.
 */
package app.iptv.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.net.Uri;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.hints.PlaylistParser;
import app.playback.ProviderBase;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import studio.daldefen.ottnavigatou.integration.Providers;

/** The playlist providers: the request built from what the user gives (token, login, password, server), and what they make of the answer. */
@RunWith(RobolectricTestRunner.class)
public class NamedProviderRequestsTest {

    /** The provider of the template as Providers builds it, with the user's fields (url, login, pass, token, server). */
    private static UrlPlaylist provider(String type, String... fields) {
        // The cast throws ClassCastException for a template whose creator does not build a
        // UrlPlaylist.
        return (UrlPlaylist) instance(type, fields);
    }

    private static ProviderBase instance(String type, String... fields) {
        Providers.Provider p = new Providers.Provider();
        p.setType(type);
        // fields is read by position as url, login, pass, token, server, so callers pass all five,
        // nulls included; fewer would throw an index error.
        p.setUrl(fields[0]);
        p.setLogin(fields[1]);
        p.setPass(fields[2]);
        p.setToken(fields[3]);
        p.setServer(fields[4]);
        // The template's creator builds a fresh instance; it only gets the user's fields through
        // setProvider on the next line.
        ProviderBase instance = Providers.INSTANCE.getTemplate(type).creator.invoke();
        instance.setProvider(p);
        return instance;
    }

    private static String request(String type, String... fields) {
        // String.valueOf turns a null URI into the text null, so a missing request shows as a
        // mismatch rather than a NullPointerException.
        return String.valueOf(provider(type, fields).getUri2());
    }

    @Test
    public void eachNamedProviderBuildsItsPlaylistRequestFromTheUsersFields() {
        assertEquals("https://edem.tv/playlists/uplist/KEY1", request("EDEM_TV", "KEY1", null, null, null, null));
        assertEquals("http://pl.tvshka.net/?uid=tok&srv=2&type=m3u8", request("SHURA_TV", null, null, null, "tok", "2"));
        // The auth value joins token and token with a colon, which is percent-encoded, giving
        // tok%3Atok.
        assertEquals("http://premium-s3.slynet.online:8817/playlist.m3u8?auth=tok%3Atok", request("PREMIUM_SLY_NET", null, null, null, "tok", "3"));
        assertEquals("http://spbru.listiptv.host:18817/playlist.m3u8?auth=tok%3Atok", request("bestlistiptv.pro", null, null, null, "tok", "2"));
        assertEquals("http://my.prosto.tv/tok.m3u", request("prosto_tv", null, null, null, "tok", null));
        assertEquals("http://sharavoz.tv/iptv/p/tok/Sharavoz.Tv.navigator-ott.m3u", request("sharavoz", null, null, null, "tok", null));
        assertEquals("http://pl.maximum-tv.top/demo/demo123/perf.m3u", request("maximumtvtop", null, "demo", "demo123", null, null));
        assertEquals("http://cdn1.lightiptv.me:2017/playlist.m3u8?token=tok", request("LIGHT_IPTV", null, null, null, "tok", null));
        assertEquals("https://itv.live/p/tok/navigatorott", request("ITV_LIVE", null, null, null, "tok", null));
        // Login and password are joined the same way, giving demo%3Ademo123.
        assertEquals("http://spb2.greatiptv.cc:18820/playlist.m3u8?auth=demo%3Ademo123", request("great_crabs", null, "demo", "demo123", null, null));
        // without the token or login they need, there is no request
        assertNull(provider("prosto_tv", null, null, null, null, null).getUri2());
        // A password without a login is not enough for this template, so no request is formed.
        assertNull(provider("maximumtvtop", null, null, "demo123", null, null).getUri2());
    }

    @Test
    public void catchUpAddressesCarryTimesInSeconds() {
        ProviderBase playlist = instance("_playlist", "http://127.0.0.1/list.m3u", null, null, null, null);
        Channel channel = new Channel();
        channel.url = "http://127.0.0.1/live/1/index.m3u8";
        // Times are whole seconds; the programme runs from ten minutes ago to ten minutes ahead,
        // so it is on air, e.g. with now 1000 it starts at 400.
        long now = System.currentTimeMillis() / 1000;
        MediaItem running = new MediaItem("On air", now - 600, now + 600);
        channel.setAttribute("c", "ottclub"); // a programme still on air is shifted, not taken from the archive
        Uri ottclub = Uri.parse(playlist.getShowUrl(channel, running, 0));
        assertEquals(String.valueOf(now - 600), ottclub.getQueryParameter("timeshift"));
        channel.setAttribute("c", "shift");
        Uri shift = Uri.parse(playlist.getShowUrl(channel, running, 0));
        // utc carries the programme start, while lutc carries the current time, allowed to differ
        // by under a minute for the time between building the address and this check.
        assertEquals(String.valueOf(now - 600), shift.getQueryParameter("utc"));
        assertTrue(shift.toString(), Math.abs(Long.parseLong(shift.getQueryParameter("lutc")) - now) < 60);
    }

    @Test
    public void aPlaylistThatIncludesItselfIsReadOnce() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system choose a free port; the address is read after create, so it holds
        // that port.
        String self = "http://127.0.0.1:" + server.getAddress().getPort() + "/self.m3u";
        AtomicInteger reads = new AtomicInteger();
        server.createContext("/self.m3u", x -> {
            reads.incrementAndGet();
            // Each read answers with a playlist naming only its own address, so every read offers
            // the same include again.
            byte[] body = ("#EXTM3U\n" + self + "\n").getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            ProviderBase playlist = instance("_playlist", self, null, null, null, null);
            // The timed get turns a fetch that never ends into a failed test after thirty seconds
            // instead of a hung build.
            Executors.newSingleThreadExecutor().submit(playlist::fetchChannels).get(30, TimeUnit.SECONDS);
            assertEquals(2, reads.get()); // the playlist, then its include once
        } finally {
            // stop(0) closes the server without waiting for open exchanges, also when the
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void anAbsoluteLogoIsKeptAndARelativeOneTakesTheHeadersBase() {
        M3uPlaylistSource source = new M3uPlaylistSource();
        source.setProvider(new Providers.Provider());
        ArrayList<Channel> channels = new ArrayList<>();
        // Parsed channels are appended to this list in call order, which the assertions index by.
        ChannelParser parser = new ChannelParser(source, new HashMap(), channels);
        EnumMap<PlaylistParser.Attribute, String> entry = new EnumMap<>(PlaylistParser.Attribute.class);
        entry.put(PlaylistParser.Attribute.NAME, "One");
        entry.put(PlaylistParser.Attribute.TVG_LOGO, "http://logos.example/one.png");
        // First entry: an absolute logo with no base set yet.
        parser.invoke(entry, "http://127.0.0.1/1.ts");
        source.epgUrl = "http://logos.example/"; // the header's url-logo
        // Same absolute logo, now with a base set: it must stay as given, not be joined to the
        // base.
        parser.invoke(entry, "http://127.0.0.1/1.ts");
        entry.put(PlaylistParser.Attribute.TVG_LOGO, "two.png");
        // A relative logo is joined to the base, giving the base followed by two.png.
        parser.invoke(entry, "http://127.0.0.1/2.ts");
        assertEquals("http://logos.example/one.png", channels.get(0).imageUrl);
        assertEquals("http://logos.example/one.png", channels.get(1).imageUrl);
        assertEquals("http://logos.example/two.png", channels.get(2).imageUrl);
    }
}
