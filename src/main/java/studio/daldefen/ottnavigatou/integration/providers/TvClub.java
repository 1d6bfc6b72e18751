/*
 * Connects the app to one IPTV provider's JSON HTTP API and maps its replies onto the app's
 * channel, tag and program models. getToken derives an access token from the stored login and
 * password and caches it. loadGroups fetches the channel groups once and turns each into a Tag.
 * fetchChannels needs those tags, so it loads groups first, then reads the channel list with each
 * channel's current show. The stream and archive URL methods and the batched EPG loader all send
 * that token through the Retrofit interface, and the small DTO classes receive the decoded JSON.
 */
package studio.daldefen.ottnavigatou.integration.providers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import app.util.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.RandomAccess;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import app.hints.ProgramParser;
import app.epg.loader.EpgLoader;
import app.epg.loader.EpgShowsLoader;
import app.http.HttpFetcher;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.Genre;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import app.config.AppSettings;
import app.util2.TimeUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.domain.DTO;

public final class TvClub extends ProviderBase {
  /**
   * Cached on first getToken call; nothing in this class clears it, so a changed login keeps the
   * old token while this instance lives.
   */
  public String                      token;
  /**
   * Keys are group ids as decimal strings. Null until loadGroups finishes; a failed or empty reply
   * still stores an empty map, so the fetch is not retried, while an IOException leaves it null.
   */
  public Map<String, ? extends Tag>  groupMap;
  /**
   * Retrofit proxy built once in the constructor and shared by every request method below.
   */
  public final ApiProtocol           api;

  public TvClub() {
    OkHttpClient client = new OkHttpClient.Builder().build();
    // Relative paths in ApiProtocol resolve against this base URL; fetchChannels builds its own
    // URL on the same host and reads it through HttpFetcher instead.
    Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.iptv.so/0.8/json/").addConverterFactory(GsonConverterFactory.createDefault()).client(client).build();
    api = retrofit.create(ApiProtocol.class);
  }

  @Override
  public double getArchiveHours() {
    // 14 days times 24 gives 336 hours of archive.
    return 14 * 24;
  }

  @Override
  public boolean isProtected() {
    return true;
  }

  @Override
  public boolean supportsEpg() {
    return false;
  }

  @Override
  public List<Channel> fetchChannels() {
    try {
      // Must run before the loop, because groupMap is read for every channel; an IOException here
      // ends in the empty list below.
      loadGroups();
      ProgramParser parser = new ProgramParser();
      ArrayList<Channel> channels = new ArrayList<>();
      ArrayList<String> args = new ArrayList<>(10);
      String url = "http://api.iptv.so/0.8/json/channels?token=" + getToken() + "&gid=all&limit=no&epg=yes";
      HttpFetcher.RequestOptions options = new HttpFetcher.RequestOptions();
      // Caps the download size through HttpFetcher's limitMb option.
      options.limitMb = 10;
      String json = HttpFetcher.readHttpData(url, options);
      // Every "[]" in the raw text becomes null before parsing, so fields typed as single objects,
      // such as epg, decode as null where the reply holds an empty array.
      ChannelsResp channelsResp = new Gson().fromJson(StringsKt.replace(json, "[]", "null", false), ChannelsResp.class);
      for (ChannelWithEpg it : channelsResp.getChannels()) {
        Channel channel = new Channel();
        // The numeric API id is turned into the string id that the Retrofit calls later send as
        // cid.
        channel.setIdFromName(String.valueOf(it.getInfo().getId()), it.getInfo().getName());
        channel.setName(it.getInfo().getName());

        // Only names containing "]" are split; the first top-level piece becomes the alias.
        if (StringsKt.contains(channel.getName(), "]", false)) {
          TextUtils2.splitTopLevel(channel.getName(), args);
          channel.setAlias(args.get(0));
        }

        // Channels whose group id is absent from groupMap are skipped and never returned.
        Tag tag = this.groupMap.get(String.valueOf(it.getInfo().getGroups()));
        if (tag == null)
          continue;
        // Only the one current show from this reply is attached; the wider schedule comes from
        // requestChannels.
        if (it.getEpg() != null) {
          MediaItem program = new MediaItem(it.getEpg().getText(), it.getEpg().getStart(), it.getEpg().getEnd());
          // Blank or missing descriptions are skipped, so MediaItem keeps its own default.
          if (it.getEpg().getDescription() != null && !StringsKt.isBlank(it.getEpg().getDescription()))
            program.description = it.getEpg().getDescription();
          // The tag's category priority is passed to the parser along with the show.
          parser.sync(program, tag.getType().priority);
          channel.setPrograms(Collections.singletonList(program));
        }

        channel.tag = tag;
        channel.imageUrl = "http://tvclub.us/logo/200_115_0/" + it.getInfo().getId() + ".png";
        // A channel is marked hidden whenever its records count is above zero.
        channel.hidden = it.getInfo().getRecords() > 0;
        channels.add(channel);
      }
      return channels;
    }
    catch (IOException e) {
      // Network failures are swallowed and reported as no channels.
      TextUtils2.noOpThrowable(e);
      return CollectionsKt.emptyList();
    }
  }

  @Override
  public boolean hasCredentials() {
    // Only nulls count as missing; empty strings still pass as credentials.
    return this.getProvider().getLogin() != null && this.getProvider().getPass() != null;
  }

  @Override
  public String getStreamUrl(final Channel channel) {
    String url = null;
    try {
      // Blocking call on the caller's thread; "0000" is passed as the protected parameter.
      Response<LiveResp> response = api.fetchLive(getToken(), channel.getId(), "0000").execute();
      LiveResp body = response.body();
      // Yields null when the HTTP status fails, the body is absent or it has no live object;
      // exceptions also give null.
      if (response.isSuccessful() && body != null && body.getLive() != null) {
          ChannelWUrl live = body.getLive();
          url = live.getUrl();
      }
    }
    catch (Exception e) {
      TextUtils2.noOpThrowable(e);
      return null;
    }
    return url;
  }

  @Override
  public String getShowUrl(Channel channel, MediaItem show, int offsetSeconds) {
    // The sum is sent as the seconds-based time query, so startTime is treated as seconds like
    // offsetSeconds.
    long time = show.startTime + offsetSeconds;
    try {
      Response<RecResp> response = api.fetchRec(getToken(), channel.getId(), time, "0000").execute();
      RecResp body = response.body();
      if (response.isSuccessful() && body != null && body.getRec() != null) {
          ChannelWUrl record = body.getRec();
          return record.getUrl();
      }
    } catch (Exception e) {
      TextUtils2.noOpThrowable(e);
    }
    return null;
  }

  @Override
  public void requestChannels(final Collection<Channel> channels, EpgLoader.EpgCallback listener) {
    // Split the channels into portions of 20, the last one may be shorter
    List<List<Channel>> portions;
    // Lists with random access are sliced by index; other collections go through the iterator
    // branch. For 45 channels, (45 + 19) / 20 = 3 portions of 20, 20 and 5.
    if (channels instanceof RandomAccess && channels instanceof List) {
      List<Channel> all = (List<Channel>) channels;
      int size = all.size();
      portions = new ArrayList<>((size + 20 - 1) / 20);
      for (int start = 0; start < size; start += 20) {
        int count = size - start;
        // Clamps the last portion, e.g. start 40 of 45 gives count 5.
        if (20 <= count) {
          count = 20;
        }
        List<Channel> portion = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
          portion.add(all.get(i + start));
        }
        portions.add(portion);
      }
    } else {
      portions = new ArrayList<>();
      Iterator<Channel> iterator = channels.iterator();
      List<Channel> portion = new ArrayList<>(20);
      while (iterator.hasNext()) {
        portion.add(iterator.next());
        // A full portion of 20 is stored and a fresh one started.
        if (portion.size() == 20) {
          portions.add(portion);
          portion = new ArrayList<>(20);
        }
      }
      // Adds the shorter tail; an empty input yields no portions and the method does nothing.
      if (!portion.isEmpty()) {
        portions.add(portion);
      }
    }

    for (List<Channel> portion : portions) {
      // Checked before every portion, so deactivating the provider stops the load and the
      // remaining portions are skipped.
      if (!getProvider().getActive())
        return;
      // One list serves the whole portion: it is cleared and refilled per channel, so the listener
      // gets the same object each time and must copy what it keeps.
      final ArrayList<EpgRecord> epgList = new ArrayList<>();
      // Request EPG one day back, now and one day ahead
      Long[] timeStamps = new Long[3];
      // Milliseconds now, divided by 1000 at the request because the API time is in seconds.
      timeStamps[0] = System.currentTimeMillis() - TimeUtils.daysToMillis(1.0);
      timeStamps[1] = System.currentTimeMillis();
      timeStamps[2] = TimeUtils.daysToMillis(1.0) + System.currentTimeMillis();
      // Keyed by id, so duplicate channels collapse to the last one seen.
      HashMap<String, Channel> channelMap = new HashMap<>();
      for (Channel channel : portion) {
        channelMap.put(channel.getId(), channel);
      }
      // A limit of -1 means no truncation; ids are joined with commas in the HashMap's order.
      String channelIds = CollectionsKt.joinToString(channelMap.keySet(), ",", "", "", -1, "...", null);
      for (final Long timeStamp : timeStamps) {
        try {
          // Asks for page 1 covering a period of 24 around each of the three timestamps.
          Response<EpgResp> response = api.fetchEpg(getToken(), channelIds, timeStamp / 1000L, 1, 24).execute();
          EpgResp body = response.body();
          if (response.isSuccessful() && body != null && body.getEpg() != null && body.getEpg().getChannels() != null && !body.getEpg().getChannels().isEmpty()) {
              Iterator<ChannelWithEpgs> iterator = body.getEpg().getChannels().iterator();
              while (iterator.hasNext()) {
                ChannelWithEpgs withEpgs = iterator.next();
                // The reply's int id is converted to a string to match channelMap; ids not
                // requested are ignored.
                Channel channel = channelMap.get(String.valueOf(withEpgs.getId()));
                if (channel != null && withEpgs.getEpg() != null) {
                  epgList.clear();
                  Iterator<Epg> iterator1 = withEpgs.getEpg().iterator();
                  while (iterator1.hasNext()) {
                    Epg payload = iterator1.next();
                    // API seconds become milliseconds, e.g. start 1000 gives 1000000.
                    EpgRecord epg = new EpgRecord(payload.getStart() * 1000L, payload.getEnd() * 1000L, channel.getId());
                    epg.title = payload.getText();
                    epg.description = payload.getDescription();
                    epgList.add(epg);
                  }
                  ((EpgShowsLoader) listener).addShows(channel, epgList);
                }
              }
          }
        }
        catch (Exception e) {
          // A failure on one timestamp is swallowed and the loop moves on to the next one.
          TextUtils2.noOpThrowable(e);
        }
      }
    }
  }

  public final String getToken() {
    if (token == null) {
      String login = getProvider().getLogin();
      String pass = getProvider().getPass();
      // Hex MD5 of the login followed by the hex MD5 of the password; string concatenation turns a
      // null login or password into the literal text null.
      token = TextUtils2.md5Hex(login + (pass != null ? TextUtils2.md5Hex(pass) : null));
    }
    return token;
  }

  public final void loadGroups() throws IOException {
    // Groups are fetched at most once per instance once a map has been stored.
    if (groupMap != null)
      return;
    HashMap<String, Tag> groups = new HashMap<>();
    Call<GroupsResp> call = this.api.fetchGroups(this.getToken());
    Response<GroupsResp> resp = call.execute();
    GroupsResp body = resp.body();
    // getGroups is relied on to be non-null here, which the GroupsResp default list gives when the
    // field is absent.
    if (resp.isSuccessful() && body != null && !body.getGroups().isEmpty()) {
      Iterator<Group> iterator = body.getGroups().iterator();
      while (iterator.hasNext()) {
        Group group = iterator.next();
        String groupId = String.valueOf(group.getId());
        // When ids repeat, the first group wins.
        if (groups.get(groupId) == null) {
          String name = group.getName_en();
          // The English name is tried first and the Russian name second, to find a known Genre and
          // its category.
          Genre en = Genre.finder.findByName(name);
          if (en == null) {
            name = group.getName_ru();
            en = Genre.finder.findByName(name);
          }
          Tag value;
          if (en != null) {
            ChannelCategory type = en.type;
            String localizedName = en.getLocalizedName();
            value = new Tag(type, groupId, localizedName);
          }
          else {
            // Unmatched groups fall back to the Generic category and take their title from the raw
            // group names.
            ChannelCategory type = ChannelCategory.Generic;
            MainApplication application = MainApplication.AppAccessors.getInstance();
            if (application == null) {
              application = MainApplication.AppAccessors.getInstance();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
            // The default language comes from the app's settings defaults, else the device
            // locale's language.
            String language = (String) AppSettings.prefs.getDefaults().get(AppSettings.Language.key);
            if (language == null) {
              language = Locale.getDefault().getLanguage();
            }
            String stored = prefs.getString(AppSettings.Language.key, language);
            if (stored == null) {
              stored = language;
            }
            // The Russian name is chosen only when the stored language is exactly "ru"; otherwise
            // the English name is used.
            String title = "ru".equals(stored) ? group.getName_ru() : group.getName_en();
            value = new Tag(type, groupId, title);
          }
          groups.put(groupId, value);
        }
      }
    }
    groupMap = groups;
  }

  @DTO
  private static final class Group {
    /**
     * Empty-string defaults keep the names non-null when the reply leaves them out.
     */
    public String name_ru="";
    public String name_en="";
    public int    id;

    public Group() {}

    public final String getName_ru() {
        return name_ru;
    }

    public final void setName_ru(String name_ru) {
        this.name_ru = name_ru;
    }

    public final String getName_en() {
        return name_en;
    }

    public final void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }
  }

  @DTO
  private static final class ChannelRec {
    public String name = "";
    public int    groups;
    public int    id;
    /**
     * Read by fetchChannels to set the hidden flag.
     */
    public int    records;

    public ChannelRec() {}

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getGroups() {
        return groups;
    }

    public final void setGroups(int groups) {
        this.groups = groups;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getRecords() {
        return records;
    }

    public final void setRecords(int records) {
        this.records = records;
    }
  }

  @DTO
  private static final class Epg {
    public String text = "";
    /**
     * In seconds; requestChannels multiplies start and end by 1000 to get milliseconds.
     */
    public long   start;
    public long   end;
    public String description = "";

    public Epg() {}

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final long getStart() {
        return start;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
  }

  @DTO
  private static final class ChannelWithEpg {
    public ChannelRec info;
    public Epg        epg;

    public ChannelWithEpg() {}

    public final ChannelRec getInfo() {
        return info;
    }

    public final void setInfo(ChannelRec info) {
        this.info = info;
    }

    public final Epg getEpg() {
        return epg;
    }

    public final void setEpg(Epg epg) {
        this.epg = epg;
    }
  }

  @DTO
  private static final class GroupsResp {
    public List<Group> groups;

    public GroupsResp() {
        // Gson uses this constructor, so a reply without groups keeps an empty list rather than
        // null.
        groups = CollectionsKt.emptyList();
    }

    public final List<Group> getGroups() {
        return groups;
    }

    public final void setGroups(List<Group> groups) {
        this.groups = groups;
    }
  }

  @DTO
  private static final class ChannelsResp {
    public List<ChannelWithEpg> channels;

    public ChannelsResp() {
        // Starts empty, so a reply with no channels field gives an empty list.
        channels = CollectionsKt.emptyList();
    }

    public final List<ChannelWithEpg> getChannels() {
        return channels;
    }

    public final void setChannels(List<ChannelWithEpg> channels) {
        this.channels = channels;
    }
  }

  @DTO
  private static final class ChannelWithEpgs {
    public List<Epg> epg;
    public int       id;

    public ChannelWithEpgs() {}

    public final List<Epg> getEpg() {
        return epg;
    }

    public final void setEpg(List<Epg> epg) {
        this.epg = epg;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }
  }

  @DTO
  private static final class EpgHolder {
    /**
     * May stay null; requestChannels checks it before iterating.
     */
    public List<ChannelWithEpgs> channels;

    public EpgHolder() {}

    public final List<ChannelWithEpgs> getChannels() {
        return channels;
    }

    public final void setChannels(List<ChannelWithEpgs> channels) {
        this.channels = channels;
    }
  }

  @DTO
  private static final class EpgResp {
    public EpgHolder epg;

    public EpgResp() {}

    public final EpgHolder getEpg() {
        return epg;
    }

    public final void setEpg(EpgHolder epg) {
        this.epg = epg;
    }
  }

  @DTO
  private static final class ChannelWUrl {
    public String url;

    public ChannelWUrl() {}

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
  }

  @DTO
  private static final class LiveResp {
    public ChannelWUrl live;

    public LiveResp() {}

    public final ChannelWUrl getLive() {
        return live;
    }

    public final void setLive(ChannelWUrl live) {
        this.live = live;
    }
  }

  @DTO
  private static final class RecResp {
    public ChannelWUrl rec;

    public RecResp() {}

    public final ChannelWUrl getRec() {
        return rec;
    }

    public final void setRec(ChannelWUrl rec) {
        this.rec = rec;
    }
  }

  /**
   * Every call carries the derived token; each time parameter is in seconds since the epoch.
   */
  private interface ApiProtocol {
    @GET("groups")
    Call<GroupsResp> fetchGroups(@Query("token") String token);

    @GET("epg")
    Call<EpgResp> fetchEpg(@Query("token") String token, @Query("channels") String channels, @Query("time") long timeStampS, @Query("page") int page, @Query("period") int period);

    @GET("rec")
    Call<RecResp> fetchRec(@Query("token") String token, @Query("cid") String channelID, @Query("time") long timeStampS, @Query("protected") String protectedCode);

    @GET("live")
    Call<LiveResp> fetchLive(@Query("token") String token, @Query("cid") String channelID, @Query("protected") String protectedCode);
  }
}
