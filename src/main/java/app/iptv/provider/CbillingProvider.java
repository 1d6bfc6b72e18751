/*
 * Configures a URL playlist whose addresses come from the stored token. getUri2 and the root
 * request of getVodItems both split the token through parseToken into a name and a number.
 * getShowUrl turns a channel's live URL into a catch-up URL with utc and, for shows still running,
 * lutc query parameters. isReady reports ready only when no XML fetch is asked for, and the stream
 * and forced types are fixed at 1.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.dlna.browse.PlaylistParser;
import app.dlna.browse.ReleaseNameParser;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class CbillingProvider extends UrlPlaylist
{
	@Override
	public boolean isReady(boolean fetchXml) {
		return !fetchXml;
	}

	@Override
	public int getStreamType(Channel channel) {
		return 1;
	}

	@Override
	public int getForcedType() {
		return 1;
	}

	@Override
	public List<ReleaseNameParser> getVodItems(ReleaseNameParser root) {
		// With no root, the top-level listing is built from the token, and without a token the
		// result is an empty list rather than null.
		if (root == null) {
			String token = getProvider().getToken();
			if (token != null) {
				Pair<String, Integer> item = parseToken(token);
				String baseUrl = "" + item.getFirst() + "_" + item.getSecond() + ".xml#.XML";
				PlaylistParser playlist = new PlaylistParser();
				return playlist.parseChannels(baseUrl, null, 0, true);
			}
			else {
				return new ArrayList<>();
			}
		}

		// Below the root, a node's cachedValue has to hold the URL to parse next; any other value,
		// null included, yields an empty list.
		Object parsedValue = root.cachedValue;

		PlaylistParser playlist = new PlaylistParser();
		String url = (parsedValue instanceof String) ? (String)parsedValue : null;
		if (url != null) {
			return playlist.parseChannels(url, root, 0, true);
		}
		return CollectionsKt.emptyList();
	}

	@Override
	public double getArchiveHours() {
		return 120; // 5 days
	}

	@Override
	public String getShowUrl(Channel channel, MediaItem show, int shiftTime) {
		long utcSec = shiftTime + show.startTime; // in seconds

		String shortUrl;
		// A show that has already ended gets only its start time, while one still running also
		// gets the current time in seconds as lutc; for example, startTime 1000 with shiftTime 60
		// gives utc=1060.
		if (show.getEndMillis() < System.currentTimeMillis()) {
			shortUrl = Uri.parse(channel.url).buildUpon()
				.appendQueryParameter("utc", String.valueOf(utcSec))
				.toString();

		}
		else {
			shortUrl = Uri.parse(channel.url).buildUpon()
			  .appendQueryParameter("utc", String.valueOf(utcSec))
			  .appendQueryParameter("lutc", String.valueOf(System.currentTimeMillis() / 1000))
			  .toString();
		}
		return shortUrl;
	}

	@Override
	public String getReferer() {
		return title != null ? title : "";
	}

	@Override
	public Uri getUri2() {
		String token = getProvider().getToken();
		if (token == null) {
			return null;
		}
		Pair<String, Integer> item = parseToken(token);
		return Uri.parse("https://" + "cbilling.tv/playlist/" + item.getFirst() + "" + item.getSecond() + "");
	}

	public final Pair<String, Integer> parseToken(String token) {
		// A token without '_' is returned whole with number 1, and with '_' the second part is
		// used only when it is numeric; otherwise the whole token is again paired with 1.
		int pos = token.indexOf('_');
		if (pos >= 0) {
			List<String> parts = StringsKt.split(token, new char[0], false, 2);
			if (app.util.TextUtils2.isNumeric(parts.get(1))) {
				return new Pair<>(parts.get(0), app.util.TextUtils2.parseIntOrDefault(parts.get(1), 1));
			}
		}
		return new Pair<>(token, 1);
	}
}
