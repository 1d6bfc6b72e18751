/*
 * Serves a token-based URL playlist with a week of archive, hides every fetched channel, and
 * builds catch-up URLs from a channel's live URL.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.List;

import app.browse.model.Channel;
import app.browse.model.MediaItem;

public final class ItvLiveProvider extends UrlPlaylist
{
	@Override
	public int getStreamType(Channel channel) {
		// The stream type depends on the channel's group name: the two named groups get 3, and any
		// other group or a missing tag gets 1.
		String groupName = (channel.tag != null) ? channel.tag.getName() : null;
		if (groupName == null) {
			groupName = "";
		}
		switch (groupName) {
		case "Full каналы":
		case "Deutschland":
			return 3;
		default:
			return 1;
		}
	}

	@Override
	public double getArchiveHours() {
		return 24 * 7;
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
	public String getShowUrl(Channel channel, MediaItem show, int shiftTime) {
		String title = "live url " + channel.url;

		String liveUrl = channel.url;
		if (liveUrl == null) {
			return liveUrl;
		}

		// Here lutc is fixed at three hours after the start rather than taken from the clock;
		// shiftTime 0 with startTime 1000 gives utc=1000 and lutc=11800.
		long utcSec = shiftTime + show.startTime; // in seconds
		long endTime = utcSec + 10800; // 3 hours later

		String shortUrl = Uri.parse(liveUrl).buildUpon()
		  .appendQueryParameter("utc", String.valueOf(utcSec))
		  .appendQueryParameter("lutc", String.valueOf(endTime))
		  .build()
		  .toString();

		return shortUrl;
	}

	@Override
	public String getReferer() {
		// Without a title, the referer falls back to an EPG page built from the token.
		return title != null ? title : "https://itv.live/epg/" + getProvider().getToken() + "";
	}

	@Override
	public Uri getUri2() {
		// A null token means no playlist address is built.
		if (getProvider().getToken() == null) {
			return null;
		}
		return Uri.parse("https://itv.live/p/" + getProvider().getToken() + "/navigatorott");
	}

	@Override
	public int getForcedType() {
		return 1;
	}
}
