/*
 * Builds a token-based playlist address with the token as a query parameter, returns null without
 * a token, and uses a fixed XMLTV address as referer when no title is set.
 */
package app.iptv.provider;

import android.net.Uri;

public final class LightIptvProvider extends UrlPlaylist
{
	@Override
	public String getReferer() {
		return title != null ? title : "http://epg.lightiptv.me:2017/xmltv.xml";
	}

	@Override
	public Uri getUri2() {
		if (getProvider().getToken() == null) {
			return null;
		}
		return Uri.parse("http://" + "cdn1.lightiptv.me:2017/playlist.m3u8").buildUpon()
		  .appendQueryParameter("token", getProvider().getToken())
		  .build();
	}
}
