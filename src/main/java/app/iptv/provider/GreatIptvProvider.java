/*
 * Builds the playlist address from the login and password, sent together as one auth query
 * parameter in login:pass form, and returns null when either one is missing or blank.
 */
package app.iptv.provider;

import android.net.Uri;

import kotlin.text.StringsKt;

public final class GreatIptvProvider extends UrlPlaylist
{
	@Override
	public Uri getUri2() {
		String login = getProvider().getLogin();
		if (login == null || StringsKt.isBlank(login)) {
			return null;
		}
		String pass = getProvider().getPass();
		if (pass == null || StringsKt.isBlank(pass)) {
			return null;
		}
		return Uri.parse("http://" + "spb2.greatiptv.cc:18820/playlist.m3u8").buildUpon()
			.appendQueryParameter("auth", getProvider().getLogin() + ":" + getProvider().getPass())
			.build();
	}

	@Override
	public int getForcedType() {
		return 1;
	}
}
