/*
 * Builds the channel list from a JSON streams API. fetchChannels reads pages one to four and turns
 * each stream with a non-empty request_key into a Channel with an HLS URL, attaching one EPG
 * record for the current broadcast when channel details exist. Channels are grouped under Tag
 * objects kept in a map that lives for one fetch, so channels playing the same game share one Tag
 * instance. getPollInterval reports 30 minutes, and stream URLs are returned exactly as stored on
 * the channel.
 */
package app.iptv.provider;

import android.text.Html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.http.HttpFetcher;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import app.util2.TimeUtils;

public final class GoodGameProvider extends ProviderBase
{
	@Override
	public boolean hasCredentials() {
		return true;
	}

	@Override
	public boolean isRecordable() {
		return true;
	}

	@Override
	public long getPollInterval() {
		return TimeUtils.minutesToMillis(30);
	}

	@Override
	public String getStreamUrl(Channel channel) {
		return channel.url;
	}

	@Override
	public List<Channel> fetchChannels() {
		// Adult streams are requested only when the adult-content setting is off and the scheduler
		// is not in debug mode.
		String withAdult = !AppSettings.DisableAdult.isEnabled() && !TaskScheduler2.INSTANCE.isDebugMode() ? "1" : "0";

		Map<String, Tag> allGames = new HashMap<>(10);

		List<Channel> channels = new ArrayList<>();

		HttpFetcher.RequestOptions ctx = new HttpFetcher.RequestOptions();
		ctx.accept = "application/json";

		// Channels added before a failure stay in the list, so the result can be partial, and no
		// exception leaves this method.
		for (int pageNo = 1; pageNo <= 4; pageNo++) {
			// any failure skips the rest of this page
			try {
				String jsonStr = HttpFetcher.readHttpData("http://api2.goodgame.ru/v2/streams?page=" + pageNo + "&adult=" + withAdult, ctx);
				JSONObject jsonRoot = new JSONObject(jsonStr);

				JSONObject embedded = jsonRoot.optJSONObject("_embedded");
				if (embedded != null) {
					JSONArray jsonStreams = embedded.optJSONArray("streams");

					if (jsonStreams != null) {
						for (int i = 0, m = jsonStreams.length(); i < m; i++) {
							JSONObject item = jsonStreams.getJSONObject(i);

							String key = item.optString("request_key");
							// optString returns an empty string for a missing key, so streams
							// without a request_key are skipped here.
							if (key != null && key.length() != 0) {
								String name = item.optString("key", key);

								Channel channel = new Channel();
								channel.setIdFromName("goodgame-" + key, name);
								channel.name = name;

								JSONObject info = item.optJSONObject("channel");
								// Without a channel object, only the name and a URL built from the
								// key are set, and no programme is attached.
								if (info == null) {
									channel.url = "https://hls.goodgame.ru/hls/" + key + "";
								}
								else {
									String imageUrl = info.optString("thumb");
									channel.imageUrl = info.optString("img");
									String showTitle = info.optString("title", name);

									String clientLinePart = item.optString("broadcast_started");
									// broadcast_started is read as seconds; a missing value gives
									// 0, and parseIntOrDefault is given 0 as its default.
									long startTime; // in seconds
									if (clientLinePart != null && clientLinePart.length() > 0) {
										startTime = app.util.TextUtils2.parseIntOrDefault(clientLinePart, 0);
									}
									else {
										startTime = 0;
									}
									long endTime = (System.currentTimeMillis() + TimeUtils.hoursToMillis(2)) / 1000; // 2 hours ahead in seconds
									String desc = app.util.TextUtils2.trimToNull((CharSequence) info.optString("description"));
									if (desc != null) {
										// remove HTML formatting
										desc = app.util.TextUtils2.trimToNull((CharSequence) Html.fromHtml(desc).toString());
									}
									// EpgRecord takes milliseconds, so both second values are
									// multiplied by 1000; a start of 5 becomes 5000.
									EpgRecord show = new EpgRecord(startTime * 1000, endTime * 1000, key);
									show.description = desc;
									show.title = showTitle;
									if (imageUrl != null && (imageUrl.startsWith("//"))) {
										// add missing scheme
										imageUrl = "http:" + imageUrl;
									}
									show.logo = imageUrl;

									// Each game's title becomes a category, or its index when the
									// title is null, and entries that are not objects are skipped;
									// with no games, categories stays null.
									int gameCount = ((info != null) ? info.optJSONArray("games") : null) != null ? info.optJSONArray("games").length() : 0;
									List<String> categories = null;
									if (gameCount > 0) {
										JSONArray jsonGames = ((info != null) ? info.optJSONArray("games") : null);
										categories = new ArrayList<>();

										for (int playlistNo = 0, n = jsonGames.length(); playlistNo < n; playlistNo++) {
											JSONObject jsonGame = jsonGames.optJSONObject(playlistNo);
											if (jsonGame != null) {
												String title = jsonGame.optString("title");
												if (title == null) {
													title = String.valueOf(playlistNo);
												}
												categories.add(title);
											}
										}
									}
									show.categories = categories;

									channel.setPrograms(kotlin.collections.CollectionsKt.listOf(new MediaItem(show)));
									// When gg_player_src is present, it replaces the key as the
									// HLS path.
									channel.url = "https://hls.goodgame.ru/hls/" + ((info != null) ? info.optString("gg_player_src", key) : key) + "";
								}

								// The tag is the first game when that game has a url and a
								// non-blank title other than the literal "null"; tags are reused
								// per url, so equal games share one instance.
								Tag currentGame = null;
								if (info != null) {
									JSONArray jsonGames = ((info != null) ? info.optJSONArray("games") : null);
									if (jsonGames != null && (jsonGames.length() > 0)) {
										JSONObject jsonGame = jsonGames.optJSONObject(0);
										if (jsonGame != null) {
											String url = jsonGame.optString("url");
											String title = app.util.TextUtils2.trimToNull((CharSequence) jsonGame.optString("title"));
											if (url != null && title != null && !"null".equals(title)) {
												currentGame = allGames.get(url);
												if (currentGame == null) {
													currentGame = new Tag(ChannelCategory.Games, url, title);
													allGames.put(url, currentGame);
												}
											}
										}
									}
								}
								// Channels without a usable game fall back to one shared generic
								// tag.
								if (currentGame == null) {
									String url = "goodgame.ru";
									currentGame = allGames.get(url);
									if (currentGame == null) {
										currentGame = new Tag(ChannelCategory.Generic, url, "Goodgame.RU");
										allGames.put(url, currentGame);
									}
								}
								channel.tag = currentGame;
								channels.add(channel);
							}
						}
					}
				}
			}
			catch (Exception ex) {
				app.util.TextUtils2.noOpThrowable(ex);
			}
		}
		return channels;
	}
}
