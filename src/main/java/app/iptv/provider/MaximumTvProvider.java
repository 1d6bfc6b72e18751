/*
 * Reports itself disabled and builds its playlist address from the login and password as path
 * segments; it returns null only when the login is missing or blank, and the password is not
 * checked.
 */
package app.iptv.provider;

import android.net.Uri;

import kotlin.text.StringsKt;

public final class MaximumTvProvider extends UrlPlaylist
{
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public int getForcedType() {
		return 1;
	}

	@Override
	public Uri getUri2() {
		String login = getProvider().getLogin();
		if (login == null || StringsKt.isBlank(login)) {
			return null;
		}
		return Uri.parse("http://pl.maximum-tv.top/").buildUpon()
		  .appendPath(getProvider().getLogin()).appendPath(getProvider().getPass()).appendPath("perf.m3u")
		  .build();
	}
}
