/*
 * Serves one fixed remote service. Stream and archive URLs are built from the provider token and
 * the channel id, and the archive depth is fixed. fetchChannels reads a JSON object of channels,
 * each with its category code and at most one current show. Any failure in fetching or parsing
 * gives an empty channel list instead of an exception.
 */
package app.iptv.provider;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.http.HttpFetcher;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class SpaceTvProvider extends ProviderBase {

  /**
   * Get stream url.
   *
   * @param channel data item.
   */
  @Override
  public String getStreamUrl(Channel channel) {
    if (channel == null) {
      throw new NullPointerException("channel");
    }

    // The live address is the base, the token, '/' and the channel id, with no extension.
    final StringBuilder sb = new StringBuilder();
    sb.append("http://spacetv.in/stream/");
    sb.append(getProvider().getToken());
    sb.append('/');
    sb.append(channel.getId());
    sb.append("");
    return sb.toString();

  }

  /**
   * Get show (archive) url.
   *
   * @param channel data item.
   * @param which show data.
   * @param offset shift from the show start.
   */
  @Override
  public String getShowUrl(Channel channel, MediaItem which, int offset) {
    if (channel == null) {
      throw new NullPointerException("channel");
    }
    if (which == null) {
      throw new NullPointerException("show");
    }

    // The offset is added to the show start. A show that ended before now is requested as archive
    // at that moment, and one still running is requested as a timeshift carrying the current time
    // in seconds.
    final long moment = which.startTime + offset;
        if (which.getEndMillis() < System.currentTimeMillis()) {

      final StringBuilder sb = new StringBuilder();
      sb.append("http://spacetv.in/stream/");
      sb.append(getProvider().getToken());
      sb.append('/');
      sb.append(channel.getId());
      sb.append(".m3u8?archive=");
      sb.append(moment);
      return sb.toString();
    }

    final StringBuilder sb = new StringBuilder();
    sb.append("http://spacetv.in/stream/");
    sb.append(getProvider().getToken());
    sb.append('/');
    sb.append(channel.getId());
    sb.append(".m3u8?timeshift=");
    sb.append(moment);
    sb.append("&timenow=");
    sb.append((int) (System.currentTimeMillis() / 1000));
    return sb.toString();

  }

  @Override
  public double getArchiveHours() {
    // 168 hours gives seven days of archive.
    return 168;
  }

  @Override
  public String getReferer() {
    return "http://spacetv.in//api/epg.xml.gz";
  }

  @Override public List<Channel> fetchChannels() {
    String json = null;
    try {
      final String src = "http://spacetv.in/api/channel_now";
      json = HttpFetcher.readHttpData(src, null);

      // Each top-level key holds one channel object. org.json's names() returns null for an empty
      // object, which reaches the catch below and returns the empty list.
      final JSONObject wrap = new JSONObject(json);
      final JSONArray names = wrap.names();
      final int items = names.length();
      final ArrayList<Channel> loaded = new ArrayList<>(items);
      for (int entry = 0; entry < items; entry += 1) {
        JSONObject source = wrap.getJSONObject(names.getString(entry));
        if (source == null) {
          continue;
        }

        Channel channel = new Channel();
        channel.setIdFromName(source.getString(""), source.getString("channel_name"));

        // The channel id also serves as the logo key.
        channel.logoUrl = channel.getId();
        channel.name = source.getString("channel_name");
        channel.imageUrl = "http://spacetv.in/images/" + source.getString("img");

        JSONObject category = source.getJSONObject("category");
        // The category class code selects the type. Codes "1" to "9" map to the cases below, and
        // any other code, or none, stays Generic.
        channel.tag = new Tag(ChannelCategory.Generic, category.getString("class"), category.getString("name"));
        if (channel.tag != null) {
          Tag tag = channel.tag;
          String key = tag != null ? tag.getKey() : null;
          ChannelCategory type;
          if (key != null) {
            switch (key) {
              case "1":
                type = ChannelCategory.Sports;
                break;
              case "2":
                type = ChannelCategory.Information;
                break;
              case "3":
                type = ChannelCategory.Movies;
                break;
              case "4":
                type = ChannelCategory.Children;
                break;
              case "5":
                type = ChannelCategory.Generic;
                break;
              case "6":
                type = ChannelCategory.Music;
                break;
              case "7":
                type = ChannelCategory.Adult;
                break;
              case "8":
                type = ChannelCategory.Foreign;
                break;
              case "9":
                type = ChannelCategory.News;
                break;
              default:
                type = ChannelCategory.Generic;
            }
          } else {
            type = ChannelCategory.Generic;
          }

          tag.type = type;
        }
        String program = source.optString("name", null);
        long start = source.optLong("time", 0);
        long finish = source.optLong("time_to", 0);
        // The current show is attached only when it has a name, a positive start, an end after its
        // start and an end after the current clock value.
        if (program != null && start > 0 && finish > start && finish > System.currentTimeMillis()) {
          MediaItem show = new MediaItem(program, start, finish);
          show.description = source.optString("descr", null);
          channel.setPrograms(CollectionsKt.listOf(show));
        }
        // A positive rec value marks the channel hidden.
        channel.hidden = source.optInt("rec", 0) > 0;

        loaded.add(channel);
      }

      return loaded;
    } catch (Exception e) {
      Log.e("Provider", e.getMessage() + " with json " + json, e);
      return EmptyList.INSTANCE;
    }
  }

  public SpaceTvProvider() {
  }

}
