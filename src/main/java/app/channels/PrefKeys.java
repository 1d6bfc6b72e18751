/*
 * Holds per-channel key prefixes and a fixed set of numeric setting keys.
 */
package app.channels;

public final class PrefKeys {
    public static final String[] channelPrefixes = {"zoom_ch_", "codec_ch_"};
    public static final String[] settingKeys = {"102", "103", "105", "107", "113", "117", "118", "119", "124", "125", "126"};
}
