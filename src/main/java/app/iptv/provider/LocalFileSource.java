/*
 * Serves a playlist stored as a file in the app's files directory, named by the provider URL or,
 * when that is null, by the provider id plus ".playlist".
 */
package app.iptv.provider;

import android.net.Uri;

import java.io.File;

import studio.daldefen.ottnavigatou.MainApplication;

public final class LocalFileSource extends UrlPlaylist {

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean hasCredentials() {
        File playlistFile = getPlaylistFile();
        // Counts as configured only for an existing file over 100 bytes and below 20,000,000
        // bytes, since length divided by 1000000 must stay under 20.
        return playlistFile.exists() && playlistFile.length() > 100 && playlistFile.length() / 1000000 < 20;
    }

    @Override
    public boolean isAuthorized() {
        return true;
    }

    @Override
    public Uri getUri2() {
        return Uri.fromFile(getPlaylistFile());
    }

    public final File getPlaylistFile() {
        File filesDir = MainApplication.accessors.getInstance().getFilesDir();
        String url = getProvider().getUrl();
        if (url == null) {
            url = getProvider().getId() + ".playlist";
        }
        return new File(filesDir, url);
    }
}
