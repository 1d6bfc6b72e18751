package app.iptv.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.playback.ProviderBase;
import studio.daldefen.ottnavigatou.integration.Providers;

/** The named playlist providers build their playlist request from what the user gives (token, login, password, server). */
@RunWith(RobolectricTestRunner.class)
public class NamedProviderRequestsTest {

    /** The provider of the template as Providers builds it, with the user's fields (url, login, pass, token, server). */
    private static UrlPlaylist provider(String type, String... fields) {
        Providers.Provider p = new Providers.Provider();
        p.setType(type);
        p.setUrl(fields[0]);
        p.setLogin(fields[1]);
        p.setPass(fields[2]);
        p.setToken(fields[3]);
        p.setServer(fields[4]);
        ProviderBase instance = Providers.INSTANCE.getTemplate(type).creator.invoke();
        instance.setProvider(p);
        return (UrlPlaylist) instance;
    }

    private static String request(String type, String... fields) {
        return String.valueOf(provider(type, fields).getUri2());
    }

    @Test
    public void eachNamedProviderBuildsItsPlaylistRequestFromTheUsersFields() {
        assertEquals("https://edem.tv/playlists/uplist/KEY1", request("EDEM_TV", "KEY1", null, null, null, null));
        assertEquals("http://pl.tvshka.net/?uid=tok&srv=2&type=m3u8", request("SHURA_TV", null, null, null, "tok", "2"));
        assertEquals("http://premium-s3.slynet.online:8817/playlist.m3u8?auth=tok%3Atok", request("PREMIUM_SLY_NET", null, null, null, "tok", "3"));
        assertEquals("http://spbru.listiptv.host:18817/playlist.m3u8?auth=tok%3Atok", request("bestlistiptv.pro", null, null, null, "tok", "2"));
        assertEquals("http://my.prosto.tv/tok.m3u", request("prosto_tv", null, null, null, "tok", null));
        assertEquals("http://sharavoz.tv/iptv/p/tok/Sharavoz.Tv.navigator-ott.m3u", request("sharavoz", null, null, null, "tok", null));
        assertEquals("http://pl.maximum-tv.top/demo/demo123/perf.m3u", request("maximumtvtop", null, "demo", "demo123", null, null));
        assertEquals("http://cdn1.lightiptv.me:2017/playlist.m3u8?token=tok", request("LIGHT_IPTV", null, null, null, "tok", null));
        assertEquals("https://itv.live/p/tok/navigatorott", request("ITV_LIVE", null, null, null, "tok", null));
        assertEquals("http://spb2.greatiptv.cc:18820/playlist.m3u8?auth=demo%3Ademo123", request("great_crabs", null, "demo", "demo123", null, null));
        // without the token or login they need, there is no request
        assertNull(provider("prosto_tv", null, null, null, null, null).getUri2());
        assertNull(provider("maximumtvtop", null, null, "demo123", null, null).getUri2());
    }
}
