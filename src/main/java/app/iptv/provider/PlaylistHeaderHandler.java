/*
 * Applies the playlist header attributes to a UrlPlaylist. epgId takes HEAD_CATCHUP, else
 * HEAD_CATCHUP_TYPE, else keeps its current value. Archive mode is then set true or false
 * depending on whether epgId is set or a header catch-up days or time key exists, unlike the
 * per-entry handler, which can only switch it on.
 */
package app.iptv.provider;

import java.util.Map;

import app.hints.PlaylistParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PlaylistHeaderHandler extends Lambda<Unit> implements Function1<Map<PlaylistParser.Attribute, String>, Unit> {

    public final UrlPlaylist playlist;

    public PlaylistHeaderHandler(UrlPlaylist urlPlaylist) {
        super(1);
        this.playlist = urlPlaylist;
    }

    @Override
    public Unit invoke(Map<PlaylistParser.Attribute, String> map) {
        UrlPlaylist urlPlaylist = this.playlist;
        urlPlaylist.setEpgId(map.get(PlaylistParser.Attribute.HEAD_CATCHUP) != null ? map.get(PlaylistParser.Attribute.HEAD_CATCHUP) : map.get(PlaylistParser.Attribute.HEAD_CATCHUP_TYPE) != null ? map.get(PlaylistParser.Attribute.HEAD_CATCHUP_TYPE) : this.playlist.epgId);
        UrlPlaylist.setArchive(this.playlist, !(this.playlist.epgId == null && !map.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP_DAYS) && !map.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP_TIME)));
        UrlPlaylist.updateDuration(this.playlist, map.get(PlaylistParser.Attribute.HEAD_CATCHUP_DAYS), map.get(PlaylistParser.Attribute.HEAD_CATCHUP_TIME));
        UrlPlaylist urlPlaylist2 = this.playlist;
        String str = map.get(PlaylistParser.Attribute.HEAD_URL_TVG);
        // The TVG value keeps only its part before the first comma, e.g. "a.xml,b.xml" gives
        // "a.xml", and a whole value ending in ".zip" gives null.
        urlPlaylist2.title = str != null ? (!StringsKt.endsWith(str, ".zip", false) ? StringsKt.substringBefore(str, ',', str) : null) : null;
        this.playlist.url = map.get(PlaylistParser.Attribute.HEAD_URL_LOGO);
        this.playlist.altEpgId = map.get(PlaylistParser.Attribute.HEAD_CATCHUP_SOURCE);
        return Unit.INSTANCE;
    }
}
