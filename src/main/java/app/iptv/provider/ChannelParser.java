/*
 * Turns one parsed playlist entry, an attribute map plus its stream address, into a Channel and
 * appends it to the shared channel list; it is a two-argument Kotlin function. An entry without a
 * name attribute adds nothing. The grouping tag comes from the provider's buildCategory with the
 * shared categories map, so entries with the same group share one Tag. The logo prefix read here
 * is whatever the header pass stored on the provider.
 */
package app.iptv.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.hints.PlaylistParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelParser extends Lambda implements Function2 {

  @Override
  public Object invoke(Object entry, Object address) {
    Map data = (Map) entry;
    String url = (String) address;
    boolean recordable = true;
    if (data == null) {
      throw new NullPointerException("data");
    }
    if (url == null) {
      throw new NullPointerException("url");
    }
    String name = (String) data.get(PlaylistParser.Attribute.NAME);
    if (name != null) {
      // Any catch-up or recording attribute on a single entry switches catch-up on for the whole
      // provider; this code only ever raises the flag, never clears it.
      if (!provider.catchupEnabled && (data.containsKey(PlaylistParser.Attribute.CATCHUP) || data.containsKey(PlaylistParser.Attribute.CATCHUP_DAYS) || data.containsKey(PlaylistParser.Attribute.CATCHUP_TIME) || data.containsKey(PlaylistParser.Attribute.TVG_REC))) {
        M3uPlaylistSource.setCatchupEnabled(provider, true);
      }

      // The header's logo address prefixes only a relative logo; an absolute one is kept as it is.
      String alt = (String) data.get(PlaylistParser.Attribute.TVG_LOGO);
      if (alt != null && M3uPlaylistSource.getEpgUrl(provider) != null && !alt.contains("://")) {
        alt = Intrinsics.stringPlus(M3uPlaylistSource.getEpgUrl(provider), data.get(PlaylistParser.Attribute.TVG_LOGO));
      }

      String altName = (String) data.get(PlaylistParser.Attribute.TVG_NAME);
      Tag tag = provider.buildCategory(data, categories);
      Channel ch = new Channel();

      ch.setIdFromName((String) data.get(PlaylistParser.Attribute.CH_ID), name);
      ch.name = name;
      ch.setAlias(altName);
      ch.tag = tag;
      ch.epgUrl = url;

      // The logo key falls back to the channel id attribute when no guide id is given, so it is
      // null only if both are missing.
      String logoUrl = (String) data.get(PlaylistParser.Attribute.TVG_ID);
      ch.logoUrl = logoUrl != null ? logoUrl : (String) data.get(PlaylistParser.Attribute.CH_ID);
      ch.imageUrl = alt;

      Boolean b = Intrinsics.areEqual(data.get(PlaylistParser.Attribute.TVG_REC), "1");

      // The channel is hidden when the recording attribute equals "1" or a catch-up attribute is
      // present, and not hidden otherwise.
      ch.hidden = !b && !data.containsKey(PlaylistParser.Attribute.CATCHUP) ? false : recordable;
      channels.add(ch);
    }

    return Unit.INSTANCE;
  }

  /**
   * The provider and both collections are passed in and changed in place; invoke itself returns
   * only Unit.
   */
  public final M3uPlaylistSource provider;
  public final HashMap categories;
  public final ArrayList channels;

  public ChannelParser(M3uPlaylistSource provider, HashMap categories, ArrayList channels) {
    super(2);
    this.provider = provider;
    this.categories = categories;
    this.channels = channels;
  }
}
