/*
 * Serves a URL playlist taken from the stored URL setting, hides every fetched channel, and
 * enables catch-up over 72 archive hours by adding utc and lutc parameters to a channel's live
 * URL.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.List;

import app.browse.model.Channel;
import app.browse.model.MediaItem;

public final class EdemProvider extends UrlPlaylist
{
	@Override
	public boolean isCatchupEnabled() {
		return true;
	}

	@Override
	public double getArchiveHours() {
		return 72;
	}

	@Override
	public String getShowUrl(Channel channel, MediaItem show, int shiftTime) {
		String title = "live url " + channel.url + " + shift=" + shiftTime;

		String liveUrl = channel.url;
		// A channel without a live URL yields null, so no show URL is built for it.
		if (liveUrl == null) {
			return liveUrl;
		}

		long utcSec = shiftTime + show.startTime; // in seconds

		String shortUrl = Uri.parse(liveUrl).buildUpon()
		  .appendQueryParameter("utc", String.valueOf(utcSec))
		  .appendQueryParameter("lutc", String.valueOf((int)(System.currentTimeMillis() / 1000)))
		  .toString();

		return shortUrl;
	}

	@Override
	public List<Channel> fetchChannels() {
		List<Channel> channels = super.fetchChannels();
		for (Channel channel : channels) {
			channel.hidden = true;
		}
		return channels;
	}

	@Override
	public Uri getUri2() {
		String url = getProvider().getUrl();
		if (url == null) {
			return null;
		}
		// A value containing '/' is parsed as a full URL; any other value is appended to the fixed
		// playlist path as an identifier.
		if (url != null && url.indexOf('/') >= 0) {
			return Uri.parse(getProvider().getUrl());
		}
		return Uri.parse("https://edem.tv/playlists/uplist/" + getProvider().getUrl() + "");
	}

	@Override
	public int getForcedType() {
		return 1;
	}
}
