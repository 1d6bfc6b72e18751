/*
 * Holds fixed string lists: URL scheme prefixes, all of them and the HTTP ones alone, playlist
 * file extensions and image file extensions.
 */
package app.iptv.provider;

import java.util.List;

import app.util.TextUtils2;

public final class StreamConstants {
    public static final List<String> allSchemes = TextUtils2.arrayToList(new String[]{"http://", "https://", "udp://", "rtsp://"});
    public static final List<String> httpSchemes = TextUtils2.arrayToList(new String[]{"http://", "https://"});
    public static final List<String> playlistExtensions = TextUtils2.arrayToList(new String[]{".m3u", ".m3u8"});
    public static final List<String> imageExtensions = TextUtils2.arrayToList(new String[]{".png", ".jpg", ".gif"});
}
