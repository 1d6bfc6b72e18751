/*
 * Applies the playlist header attributes to an M3uPlaylistSource as a one-argument Kotlin
 * function: the catch-up flag, archive depth, guide address, logo prefix and catch-up source.
 * ChannelParser prepends the logo prefix stored here to relative logos. This call overwrites the
 * catch-up flag, so any flag raised by entries processed before it is lost.
 */
package app.iptv.provider;

import java.util.Map;

import app.hints.PlaylistParser;
import app.util.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class HeaderParser extends Lambda implements Function1 {

  @Override
  public Object invoke(Object input) {
    Map data = (Map) input;

    if (data == null) {
      throw new NullPointerException("data");
    }

    // The flag is assigned, not only raised, so a header without catch-up attributes sets it to
    // false.
    M3uPlaylistSource.setCatchupEnabled(provider, data.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP) || data.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP_DAYS) || data.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP_TIME));
    if (data.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP_DAYS)) {
      // Days become hours, so "7" gives 168; unparsable text gives 0.
      M3uPlaylistSource.setMaxArchiveHours(provider, 24 * TextUtils2.parseIntOrDefault((String) data.get(PlaylistParser.Attribute.HEAD_CATCHUP_DAYS), 0));
    }

    // Seconds become whole hours by integer division, so 7200 gives 2 and 3599 gives 0. When both
    // attributes exist, this one runs last and wins.
    if (data.containsKey(PlaylistParser.Attribute.HEAD_CATCHUP_TIME)) {
      M3uPlaylistSource.setMaxArchiveHours(provider, TextUtils2.parseIntOrDefault((String) data.get(PlaylistParser.Attribute.HEAD_CATCHUP_TIME), 0) / 60 / 60);
    }

    provider.url = (String) data.get(PlaylistParser.Attribute.HEAD_URL_EPG);
    // The guide attribute goes to url and the logo attribute goes to epgUrl, which ChannelParser
    // uses as the logo prefix.
    provider.epgUrl = (String) data.get(PlaylistParser.Attribute.HEAD_URL_LOGO);

    // Zipped guide links are not used.
    String localUrl = (String) data.get(PlaylistParser.Attribute.HEAD_URL_TVG);
    // The suffix test is case-sensitive, so a name ending in ".ZIP" is still kept.
    provider.catchupSource = localUrl == null || !StringsKt.endsWith(localUrl, ".zip", false)
        ? (String) data.get(PlaylistParser.Attribute.HEAD_URL_TVG) : null;
    return Unit.INSTANCE;
  }

  public final M3uPlaylistSource provider;

  public HeaderParser(M3uPlaylistSource provider) {
    super(1);
    this.provider = provider;
  }
}
