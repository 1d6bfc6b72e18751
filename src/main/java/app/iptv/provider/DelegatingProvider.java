/*
 * Adapts one of three UrlHelper implementations to the ProviderBase interface. The constructor
 * picks the implementation by a numeric kind, and the overrides null-check their arguments and
 * forward the call to it. The nested UrlHelper base gives those implementations shared helpers:
 * splitting "login:password" credentials, filling URL placeholders, building catch-up URLs for
 * several archive modes and mapping a playlist group to a cached category Tag.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.browse.model.Channel;
import app.browse.model.Genre;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.epg.loader.EpgLoader;
import app.hints.PlaylistParser;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import app.util2.TimeUtils;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class DelegatingProvider extends ProviderBase {

  public final UrlHelper delegate;

  /**
   * Kinds 1, 2 and 3 select the three implementations, and any other value throws
   * IllegalStateException, so delegate is never null after construction.
   */
  public DelegatingProvider(int meta) {
    switch (meta) {
      case 3:
        this.delegate = new UrlPlaylist();
        break;
      case 2:
        this.delegate = new LocalFileSource();
        break;
      case 1:
        this.delegate = new M3uPlaylistSource();
        break;
      default:
            throw new IllegalStateException("invalid meta");
    }
  }

  @Override
  public String getStreamUrl(Channel channel) {
    if (channel == null) {
      throw new NullPointerException("channel");
    }

        return delegate.getStreamUrl(channel);
  }

  @Override
  public String getShowUrl(Channel channel, MediaItem show, int offsetSeconds) {
    if (channel == null) {
      throw new NullPointerException("channel");
    }
    if (show == null) {
      throw new NullPointerException("show");
    }

        return delegate.getShowUrl(channel, show, offsetSeconds);
  }

  @Override
  public void requestChannels(Collection<Channel> channels, EpgLoader.EpgCallback listener) {
    if (channels == null) {
      throw new NullPointerException("channels");
    }
    if (listener == null) {
      throw new NullPointerException("listener");
    }

        delegate.requestChannels(channels, listener);
  }

  /**
   * The config is stored both here and on the delegate, because the forwarded calls run inside the
   * delegate and read its own provider field. Setting only this side would leave the delegate with
   * its earlier config or none.
   */
  @Override
  public void setProvider(Providers.Provider config) {
    if (config == null) {
      throw new NullPointerException("config");
    }
    provider = config;
        delegate.provider = config;
  }

  @Override
  public int getStreamType(Channel channel) {
    if (channel == null) {
      throw new NullPointerException("channel");
    }
        return delegate.getStreamType(channel);
  }

  @Override
  public boolean isSeekable() {
        return delegate.isSeekable();
  }

  @Override
  public double getArchiveHours() {
    return delegate.getArchiveHours();
  }

  @Override
  public long getPollInterval() {
        return delegate.getPollInterval();
  }

  @Override
  public String getReferer() {
    return delegate.getReferer();
  }

  @Override
  public boolean isProtected() {
        return delegate.isProtected();
  }

  @Override
  public boolean isCatchupEnabled() {
        return delegate.isCatchupEnabled();
  }

  @Override
  public boolean hasCredentials() {
    return delegate.hasCredentials();
  }

  @Override
  public List<Channel> fetchChannels() throws JSONException {
    return delegate.fetchChannels();
  }

  @Override
  public boolean isAuthorized() {
        return delegate.isAuthorized();
  }

  public static abstract class UrlHelper extends ProviderBase {

    // Credentials are given as "login:password".
    public final String getUsername(String pcl) {
      // Null gives "", and text without a colon comes back whole because the split yields one
      // piece; "user:pw" gives "user".
      return pcl != null ?
          StringsKt.split(pcl, new char[]{':'}, false, 0).get(0) : "";
    }

    /**
     * Returns "" when there is no colon, so index 1 is read only when the split has at least two
     * pieces; "user:pw" gives "pw".
     */
    public final String getPassword2(String pcl) {
      return pcl != null && StringsKt.contains(pcl, ':', false) ?
          StringsKt.split(pcl, new char[]{':'}, false, 0).get(1) : "";
    }

    /**
     * {KEY} and ${token} take the whole credential and are found and replaced ignoring case.
     * ${login} and ${password} take its two halves and are filled only when the credential
     * contains a colon. A null url returns null, and a null credential leaves the url unchanged.
     */
    public final String resolveUrl(String url, String credential) {
      if (null == url) {
        return null;
      }
      if (StringsKt.contains(url, "{KEY}", true) && credential != null) {
        url = StringsKt.replace(url, "{KEY}", credential, true);
      }
      if (StringsKt.contains(url, "${token}", true) && credential != null) {
        url = StringsKt.replace(url, "${token}", credential, true);
      }
      if (StringsKt.contains(url, "${login}", true) && credential != null && StringsKt.contains(credential, ':', false)) {
        url = StringsKt.replace(url, "${login}", getUsername(credential), false);
      }
      if (StringsKt.contains(url, "${password}", true) && credential != null && StringsKt.contains(credential, ':', false)) {
        url = StringsKt.replace(url, "${password}", getPassword2(credential), false);
      }

      return url;
    }

    // Builds the catch-up URL for the given mode, then fills in the time placeholders.
    public final String buildArchiveUrl(String url, String mode, long start, long finish,
                              String cred, String ext, String tz) {

      // When ext is given it replaces url as the base; only the "append" mode joins the two, with
      // url first.
      String finalUrl = ext != null ? ext : url;
      if ("append".equals(mode)) {
        finalUrl = url + ext;
      }

      // Credential placeholders are resolved before the mode rewrite, and a null base ends the
      // call with null.
      String s = resolveUrl(finalUrl, cred);
      if (null == s) {
        return null;
      }

      String value;
      // A null or unknown mode leaves the resolved address as it is, and only the time
      // placeholders below are filled.
      if (mode != null) {
        switch (mode) {
          // An address holding an index playlist has that name swapped for an archive template, so
          // ".../ch/index.m3u8" becomes ".../ch/archive-${START}-${OFFSET}.m3u8". Otherwise the
          // last path segment is replaced by a timeshift_abs playlist. The next mode does the
          // same.
          case "flussonic-hls":
            if (StringsKt.startsWith(s, "index.m3u8", false)) {
              s = StringsKt.replace(s, "index.m3u8", "archive-${START}-${OFFSET}.m3u8", true);
            } else {
              if (StringsKt.contains(s, "/index.m3u8", true)) {
                s = StringsKt.replace(s, "/index.m3u8", "/archive-${START}-${OFFSET}.m3u8", true);
              } else {
                value = StringsKt.substringBeforeLast(s, '/', s);
                s = value + "/timeshift_abs-${START}.m3u8";
              }
            }
            break;
          case "flussonic":
            if (StringsKt.startsWith(s, "index.m3u8", false)) {
              s = StringsKt.replace(s, "index.m3u8", "archive-${START}-${OFFSET}.m3u8", true);
            } else {
              if (StringsKt.contains(s, "/index.m3u8", true)) {
                s = StringsKt.replace(s, "/index.m3u8", "/archive-${START}-${OFFSET}.m3u8", true);
              } else {
                value = StringsKt.substringBeforeLast(s, '/', s);
                s = value + "/timeshift_abs-${START}.m3u8";
              }
            }
            break;
          case "flussonic-ts":
            // Keeps everything up to the last '/', so ".../ch/mpegts" becomes
            // ".../ch/timeshift_abs-${START}.ts"; an address with no '/' is kept whole before the
            // suffix.
            value = StringsKt.substringBeforeLast(s, '/', s);
            s = value + "/timeshift_abs-${START}.ts";
            break;
          // start and finish are in seconds, as the other branches show by comparing them with the
          // clock divided by 1000.
          case "archive":
            s = Uri.parse(s)
                .buildUpon()
                .appendQueryParameter("archive", String.valueOf(start))
                .appendQueryParameter("archive_end", String.valueOf(finish))
                .toString();
            break;
          case "ottclub":
            // A show whose end is at or after now is played as a timeshift that carries the
            // current time; a show that has ended uses a plain archive start.
            if (finish >= System.currentTimeMillis() / 1000) {
              s = Uri.parse(s)
                  .buildUpon()
                  .appendQueryParameter("timeshift", String.valueOf(start))
                  .appendQueryParameter("timenow", String.valueOf((int) (System.currentTimeMillis() / 1000)))
                  .toString();
              break;
            }
            s = Uri.parse(s)
                .buildUpon()
                .appendQueryParameter("archive", String.valueOf(start))
                .toString();
            break;
          case "shift":
            s = Uri.parse(s)
                .buildUpon()
                .appendQueryParameter("utc", String.valueOf(start))
                .appendQueryParameter("lutc", String.valueOf(System.currentTimeMillis() / 1000))
                .toString();
            break;
          // Rebuilds the address on the same scheme, host and port as a timeshift script path. The
          // stream is the last path segment without its extension, so ".../live/u/p/123.ts" gives
          // "123". With start 1000 and finish 4600 the duration is 3600 / 60 = 60 minutes. start
          // is converted to milliseconds and formatted in zone tz.
          case "xc": {
            final Uri uri = Uri.parse(s);
            final String path = uri.getPath() != null ? uri.getPath() : "";
            final String lastSegment = StringsKt.substringAfterLast(path, '/', path);
            final String sourceFilename = StringsKt.substringBeforeLast(lastSegment, '.', lastSegment);
            final String scheme = uri.getScheme() != null ? uri.getScheme() : "http";

            s = Uri.parse(scheme + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + "/").buildUpon()
                .appendPath("streaming")
                .appendPath("timeshift.php")
                .appendQueryParameter("username", getUsername(cred))
                .appendQueryParameter("password", getPassword2(cred))
                .appendQueryParameter("stream", sourceFilename)
                .appendQueryParameter("start", TimeUtils.formatWithZone(start * 1000, tz))
                .appendQueryParameter("duration", String.valueOf((finish - start) / 60))
                .toString();
            break;
          }
          default:
        }
      }

      // Time placeholders are filled last, so the templates inserted by the mode branches get
      // resolved too. ${OFFSET} is the seconds since start: with now at 5000 and start at 4400 it
      // becomes 600. Keys match ignoring case.
      Pair[] pairs = new Pair[]{new Pair("${START}", String.valueOf(start)), new Pair("${START}", String.valueOf(start)), new Pair("${TIMESTAMP}", String.valueOf((int) (System.currentTimeMillis() / 1000))), new Pair("{current_utc}", String.valueOf((int) (System.currentTimeMillis() / 1000))), new Pair("${OFFSET}", String.valueOf((int) (System.currentTimeMillis() / 1000) - start))};

      for (Map.Entry<String, String> entry : ((Map<String, String>) MapsKt.mapOf(pairs)).entrySet()) {
        final String key = entry.getKey();
        final String textPost = entry.getValue();
        if (StringsKt.contains(s, key, true)) {
          s = StringsKt.replace(s, key, textPost, true);
        }
      }

      return s;
    }

    /**
     * Looks up the group title, or "Unsorted" when it is absent, in the shared map, so each group
     * name yields one Tag. A new group takes the genre found by its name. Failing that, a parent
     * code or an adult flag of "1" makes it adult, and otherwise it is Generic. The new Tag is
     * stored in the map before it is returned.
     */
    public final Tag buildCategory(Map<PlaylistParser.Attribute, String> data, final Map<String, Tag> categories) {
      if (null == data) {
        throw new NullPointerException("data");
      }
      if (null == categories) {
        throw new NullPointerException("categories");
      }

      String name = data.get(PlaylistParser.Attribute.GROUP_TITLE) != null ? data.get(PlaylistParser.Attribute.GROUP_TITLE) : "Unsorted";
      Tag category = categories.containsKey(name) ? categories.get(name) : null;
      if (category == null) {
        Genre g = Genre.finder.findByName(name);
        if (g == null && (data.get(PlaylistParser.Attribute.PARENT_CODE) != null || Intrinsics.areEqual(data.get(PlaylistParser.Attribute.ADULT), "1"))) {
          g = Genre.ADULT;
        }
        category = g != null ?
            new Tag(g.type, name, name) :
            new Tag(ChannelCategory.Generic, name, name);

        categories.put(name, category);
      }

      return category;
    }

    public UrlHelper() {
    }

  }
}
