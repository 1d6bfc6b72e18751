/*
 * A playlist source that keeps the given URL, type and name, ignores the provider argument, and
 * reports no title.
 */
package app.iptv.provider;

import app.dlna.browse.PlaylistSource;

public final class KingmodiPlaylist extends PlaylistSource
{
	public KingmodiPlaylist(KingmodiProvider provider, String url, int type, String name)
	{
		super(url, type, name);
	}

	@Override
	public String getTitle()
	{
		return null;
	}
}
