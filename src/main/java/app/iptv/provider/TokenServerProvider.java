/*
 * Builds its playlist address by choosing a base URL from the server setting and appending the
 * token as a query parameter, and returns null without a token.
 */
package app.iptv.provider;

import android.net.Uri;

public final class TokenServerProvider extends UrlPlaylist
{
	@Override
	public int getForcedType() {
		return 1;
	}

	@Override
	public Uri getUri2() {
		if (getProvider().getToken() == null) {
			return null;
		}

		String url;
		// Concatenating with "" turns a null server into the string "null", which falls to the
		// default branch.
		switch (getProvider().getServer() + "") {
		case "1":
			url = "";
			break;
		case "2":
			url = "";
			break;
		case "3":
			url = "";
			break;
		default:
			url = "";
			break;
		}

		return Uri.parse(url + "").buildUpon()
		  .appendQueryParameter("token", getProvider().getToken())
		  .build();
	}
}
