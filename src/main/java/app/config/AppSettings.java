/*
 * Defines every app setting as an enum constant with its preference key, whether it is boolean,
 * its default and its visibility flags, and reads the current value from the default shared
 * preferences on every call. Nothing is cached, so a change committed through Prefs.edit() shows
 * up on the next read. getValue is the single read path, and isEnabled, getInt, getSummaryText and
 * getStyleRes all build on it. Prefs supplies the preference store, the defaults map and the
 * choice lists of several list settings, while Codecs holds the codec choices; every map is a
 * LinkedHashMap, so insertion order is listing order.
 */
package app.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import app.player.dialogs.ThemePalettes;
import kotlin.Pair;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

/**
 * The app's settings. Each entry is stored in the default shared preferences under its key:
 * boolean entries (boolType) as booleans, all others as strings (numbers too, as ListPreference
 * stores them). The keys are the preference keys of the R.xml.preferences_* screens and the keys
 * of a backup, so they must not change.
 * flags: 2 = shown in dummy mode, 4 = shown only with premium owned, 8 = hidden in dealer
 * (verbose) mode, 32 = shown only in touch mode, 64 = hidden in touch mode.
 */
public enum AppSettings {
    // visual
    Language("language", false, null, 2),
    /**
     * The value is a key into ThemePalettes.getPalettes(); getStyleRes falls back to the "dark"
     * key when the stored key is not found there.
     */
    PaletteStyle("palette_style", false, "dark", 2),
    /**
     * getStyleRes recognises only "small", "large" and "huge"; any other value, "normal" included,
     * gives the normal font style.
     */
    FontStyle("font_style", false, "normal", 2),
    Margins("margins", false, "0", 2),
    TransparentWindows("transparent_windows", true, "false", 2),
    ListViewColumns("list_view_columns", false, "1", 2),
    TimeAmPm("time_am_pm", true, "false", 0),
    // player screen
    HudType("hud_type", false, "2", 0),
    HudMenuType("hud_menu_type", false, "grid", 0),
    ShowHudFor("show_hud_for", false, "5", 0),
    /**
     * Stored as one of the getMenuOptions keys, a count of milliseconds as a string; "0" keeps the
     * menu open.
     */
    ShowMenuFor("show_menu_for", false, "10000", 0),
    /**
     * Stored as a getClockOptions key; "0" shows the clock with the HUD, "1" always.
     */
    ShowClockInPlayer("show_clock_in_player", false, "0", 0),
    ShowStreamQuality("show_stream_quality", false, "text", 0),
    ShowChannelNumbers("show_channel_numbers", false, "0", 0),
    ChannelShowDescInPlayer("channel_show_desc_in_player", true, "false", 0),
    QuickSwitchDelay("quick_switch_delay", false, "3000", 0),
    // description panel
    NextShowsInDesc("next_shows_in_desc", false, "3", 0),
    ShowPosterInList("show_poster_in_list", false, "5", 0),
    ShowVideoPreview("show_video_preview", true, "true", 0),
    ShowVideoPreviewSound("show_video_preview_sound", true, "false", 0),
    ShowVideoPreviewWhilePlaying("show_video_preview_while_playing", true, "false", 0),
    ShowNoEPG("show_no_epg", true, "true", 0),
    // live
    ChannelSortMode("channel_sort_mode", false, "0", 0),
    NoCategories("no_categories", true, "false", 0),
    PreferChannelToEpg("prefer_channel_to_epg", true, "false", 0),
    MarkChannelWithArchives("mark_channel_with_archives", true, "true", 0),
    AutoStartLastChannel("auto_start_last_channel", true, "false", 2),
    ProviderQuickSwitch("provider_quick_switch", true, "true", 4),
    TvGuide("tv_guide", true, "true", 4),
    DisableHints("disable_hints", true, "false", 0),
    // player
    Codec("codec", false, "0", 0),
    /**
     * Stored as one of the Codecs.all() keys, so getInt yields the codec number directly.
     */
    StudioCodec("studio_codec", false, "0", 0),
    IgnoreLastCodec("ignore_last_codec", true, "false", 0),
    CodecExoQuality("codec_exo_quality", false, "normal", 0),
    CodecVlcSync("codec_vlc_sync", true, "false", 0),
    VlcQuality("vlc_quality", false, "0", 0),
    VlcOptions("vlc_options", false, null, 0),
    BufferSize("buffer_size", false, "0", 0),
    RetryVideo("retry_video", false, "3", 0),
    /**
     * Its default "1" is also what Prefs.parseZoom returns for a missing or unparsable zoom
     * string.
     */
    ResizeMode("resize_mode", false, "1", 0),
    StreamTech("stream_tech", false, null, 0),
    NoSeek("no_seek", true, "false", 0),
    AutoFrameRate("auto_frame_rate", true, "false", 4),
    VideoCutout("video_cutout", false, "0", 0),
    ExternalPlayer("external_player", false, "auto", 0),
    ManualVolume("manual_volume", true, "false", 0),
    IdleStopPlayAfter("idle_stop_play_after", false, "0", 0),
    IgnoreHdmiEject("ignore_hdmi_eject", true, "false", 0),
    /**
     * Choices come from Prefs.pipCodecOptions, where "0" defers to the Codec setting.
     */
    PictureInPictureCodec("pip_codec", false, "0", 0),
    /**
     * Choices come from Prefs.pipPositions; the default "tr" is the top-right corner.
     */
    PictureInPicturePos("pip_pos", false, "tr", 0),
    PictureInPictureSize("pip_size", false, "25", 0),
    // archive
    ArchiveMinDuration("archive_min_duration", false, "0", 0),
    ArchiveMaxDuration("archive_max_duration", false, "0", 0),
    ArchiveSwitchOnUnPause("archive_switch_on_unpause", true, "false", 0),
    PlayBtnArchiveAsLive("play_btn_archive_as_live", true, "false", 64),
    // media library
    Favorite("vod_favorite", false, "0", 0),
    Suggest("vod_suggest", false, "0", 0),
    DEFAULT_SUGGEST("vod_suggest_default", true, "true", 0),
    PROVIDER_SUGGEST("vod_suggest_provider", true, "true", 0),
    VodSource1("vod_source_1", false, null, 0),
    VodSource2("vod_source_2", false, null, 0),
    VodSource3("vod_source_3", false, null, 0),
    VodMerge("vod_merge", true, "false", 0),
    // EPG
    UserEPG1("user_epg_1", false, null, 0),
    UserEPG2("user_epg_2", false, null, 0),
    UserEPG3("user_epg_3", false, null, 0),
    UserEPG4("user_epg_4", false, null, 0),
    UserEPG5("user_epg_5", false, null, 0),
    OnlyManualEPG("only_manual_epg", true, "false", 0),
    EpgRereadRate("epg_reread_rate", false, "24", 0),
    // extended
    RunAtBoot("run_at_boot", true, "false", 2),
    DisableAdult("disable_adult", true, "false", 0),
    ChildMode("child_mode", true, "false", 0),
    /**
     * Codes are kept as strings because getInt would read "0123" as 123, so leading zeros survive
     * only through getValue.
     */
    ChildCode("child_code", false, "0000", 0),
    ChildCategories("child_categories", true, "false", 0),
    ChannelRestrictCode("channel_restrict_code", false, "0000", 0),
    DealerMode("dealer_mode", true, "false", 0),
    DealerCode("dealer_code", false, "0000", 0),
    DummyMode("dummy_mode", true, "false", 0),
    // remote control: the values are player action ids (-1 = the key keeps its own handling)
    PlayUseSeekAsVolume("play_use_seek_as_volume", true, "false", 64),
    PlayBtnOk("play_btn_ok", false, "2", 64),
    PlayBtnUp("play_btn_up", false, "5", 64),
    PlayBtnDown("play_btn_down", false, "4", 64),
    PlayBtnLeft("play_btn_left", false, "-1", 64),
    PlayBtnRight("play_btn_right", false, "-1", 64),
    PlayBtnMenu("play_btn_menu", false, "1", 64),
    PlayBtnSearch("play_btn_search", false, "12", 64),
    PlayBtnMute("play_btn_mute", false, "13", 64),
    PlayBtnVolU("play_btn_vol_u", false, "11", 64),
    PlayBtnVolD("play_btn_vol_d", false, "10", 64),
    PlayBtnPgUp("play_btn_pg_up", false, "5", 64),
    PlayBtnPgDown("play_btn_pg_down", false, "4", 64),
    PlayBtnBackspace("play_btn_backspace", false, "6", 64),
    PlayBtnPRed("play_btn_p_red", false, "17", 64),
    PlayBtnPGreen("play_btn_p_green", false, "7", 64),
    PlayBtnPYellow("play_btn_p_yellow", false, "8", 64),
    PlayBtnPBlue("play_btn_p_blue", false, "3", 64),
    PlayBtnF1("play_btn_f1", false, "-1", 64),
    PlayBtnF2("play_btn_f2", false, "-1", 64),
    PlayBtnF3("play_btn_f3", false, "-1", 64),
    PlayBtnF4("play_btn_f4", false, "-1", 64),
    PlayBtnF5("play_btn_f5", false, "-1", 64),
    PlayBtnF6("play_btn_f6", false, "-1", 64),
    PlayBtnF7("play_btn_f7", false, "-1", 64),
    PlayBtnF8("play_btn_f8", false, "-1", 64),
    PlayBtnF9("play_btn_f9", false, "-1", 64),
    PlayBtnF10("play_btn_f10", false, "-1", 64),
    PlayBtnF11("play_btn_f11", false, "-1", 64),
    PlayBtnF12("play_btn_f12", false, "-1", 64);

    /**
     * Shared helper instances; Prefs and Codecs hold no fields, so one instance of each serves
     * every caller.
     */
    public static final Prefs prefs = new Prefs();
    public static final Codecs codecs = new Codecs();
    /**
     * Language code -> (native name, English name).
     */
    public static final Map<String, Pair<String, String>> LANGUAGE_OPTIONS = new LinkedHashMap<>();

    static {
        LANGUAGE_OPTIONS.put("en", new Pair<>("English", "English"));
        LANGUAGE_OPTIONS.put("ru", new Pair<>("Русский", "Russian"));
    }

    public final String key;
    public final boolean boolType;
    /**
     * Derived from defaultValue != null; the entries without a default (Language, VlcOptions,
     * StreamTech, the VodSource and the UserEPG entries) are left out of Prefs.getDefaults.
     */
    public final boolean hasDefault;
    public final int flags;
    private final String defaultValue;

    AppSettings(String key, boolean boolType, String defaultValue, int flags) {
        this.key = key;
        this.boolType = boolType;
        this.defaultValue = defaultValue;
        this.hasDefault = defaultValue != null;
        this.flags = flags;
    }

    /**
     * Null for the entries declared without a default.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * The stored value as a string ("true"/"false" for boolean entries), or the default.
     */
    public String getValue() {
        SharedPreferences preferences = prefs.getPreferences();
        if (boolType) {
            // The stored boolean is turned back into "true" or "false", so callers get a string
            // for every entry; Boolean.parseBoolean of a null default would give false.
            return String.valueOf(preferences.getBoolean(key, Boolean.parseBoolean(defaultValue)));
        }
        // When the key is unset this returns defaultValue, which is null for entries such as
        // Language or VlcOptions.
        return preferences.getString(key, defaultValue);
    }

    public boolean isEnabled() {
        // For a non-boolean entry this is true only when the stored string is "true" in any letter
        // case; a null value gives false.
        return Boolean.parseBoolean(getValue());
    }

    public int getInt() {
        try {
            // Example: QuickSwitchDelay stored as "3s" throws here, and the catch parses the
            // default "3000", giving 3000.
            return Integer.parseInt(getValue());
        } catch (NumberFormatException e) {
            // An entry without a default also lands here when unset, because
            // Integer.parseInt(null) throws NumberFormatException, and then the result is 0.
            return defaultValue != null ? Integer.parseInt(defaultValue) : 0;
        }
    }

    /**
     * Text the preference shows for this setting; boolean entries show none (their check box does).
     */
    public String getSummaryText() {
        // Non-boolean entries can still return null here when unset and declared without a
        // default.
        return boolType ? null : getValue();
    }

    /**
     * Theme style of FontStyle and PaletteStyle.
     */
    public int getStyleRes() {
        if (this == PaletteStyle) {
            // The stored palette key is looked up first, then the default "dark"; the pair's first
            // element is the theme style resource.
            Pair<Integer, String> palette = ThemePalettes.getPalettes().get(getValue());
            if (palette == null) {
                palette = ThemePalettes.getPalettes().get(defaultValue);
            }
            return palette.getFirst();
        }
        if (this == FontStyle) {
            String size = getValue();
            if ("small".equals(size)) {
                return R.style.FontStyle_Small;
            }
            if ("large".equals(size)) {
                return R.style.FontStyle_Large;
            }
            if ("huge".equals(size)) {
                return R.style.FontStyle_Huge;
            }
            return R.style.FontStyle_Normal;
        }
        // Any entry other than PaletteStyle and FontStyle has no style and gives 0.
        return 0;
    }

    public static final class Prefs {
        public SharedPreferences getPreferences() {
            // The application's default preferences, the same store that getValue reads and that
            // edit() writes to.
            return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        }

        public SharedPreferences.Editor edit() {
            // Each call returns a new editor; changes take effect only after apply or commit, and
            // then the next getValue sees them.
            return getPreferences().edit();
        }

        /**
         * Key -> default value of every setting that has a default.
         */
        public Map<String, String> getDefaults() {
            // Filled in enum declaration order, so the map lists settings in the same order as the
            // constants above.
            Map<String, String> defaults = new LinkedHashMap<>();
            for (AppSettings setting : values()) {
                if (setting.hasDefault) {
                    defaults.put(setting.key, setting.defaultValue);
                }
            }
            return defaults;
        }

        /**
         * Zoom (BasePlayer scaling mode) stored as a string; no or a bad value gives ResizeMode's default.
         */
        public int parseZoom(String value) {
            if (value != null) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                }
            }
            // Uses ResizeMode's declared default, not its stored value: parseZoom("3") gives 3,
            // while parseZoom(null) or parseZoom("x") gives 1.
            return Integer.parseInt(ResizeMode.defaultValue);
        }

        public String formatZoom(int zoom) {
            // The inverse of parseZoom for any int: formatZoom(3) gives "3", and parseZoom("3")
            // gives 3 back.
            return String.valueOf(zoom);
        }

        /**
         * ShowMenuFor choices: milliseconds -> label (0 = the menu stays open).
         */
        public Map<String, String> getMenuOptions() {
            // A new map is built on each call, so a caller may change it without affecting other
            // callers; the keys match how ShowMenuFor is stored.
            Map<String, String> options = new LinkedHashMap<>();
            options.put("5000", "5 s");
            options.put("10000", "10 s");
            options.put("20000", "20 s");
            options.put("60000", "60 s");
            options.put("0", "\u221e");
            return options;
        }

        /**
         * ShowClockInPlayer choices: key -> (clock mode, label).
         */
        public Map<String, Pair<Integer, Integer>> getClockOptions() {
            Map<String, Pair<Integer, Integer>> options = new LinkedHashMap<>();
            // The first element of each pair is the clock mode as an int, equal to its string key.
            options.put("0", new Pair<>(0, R.string.settings_show_clock_in_player_hud));
            options.put("1", new Pair<>(1, R.string.settings_show_clock_in_player_always));
            return options;
        }

        /**
         * PictureInPictureCodec choices: codec -> label (0 = the Codec setting).
         */
        public Map<String, Integer> pipCodecOptions() {
            Map<String, Integer> options = new LinkedHashMap<>();
            // The keys are the codec numbers as strings, the same numbers that Codecs.getMap pairs
            // with "auto", "hw" and "sw".
            options.put("0", R.string.codec_auto);
            options.put("1", R.string.codec_hardware);
            options.put("3", R.string.codec_software);
            return options;
        }

        /**
         * PictureInPicturePos choices: corner -> label.
         */
        public Map<String, Integer> pipPositions() {
            Map<String, Integer> options = new LinkedHashMap<>();
            // The first letter is the edge (t or b) and the second the side (l or r).
            options.put("tl", R.string.pip_pos_top_left);
            options.put("tr", R.string.pip_pos_top_right);
            options.put("bl", R.string.pip_pos_bottom_left);
            options.put("br", R.string.pip_pos_bottom_right);
            return options;
        }

        /**
         * PictureInPictureSize choices: percent of the screen -> label.
         */
        public Map<String, String> pipSizeOptions() {
            Map<String, String> options = new LinkedHashMap<>();
            // The default PictureInPictureSize "25" is one of these keys.
            options.put("20", "20%");
            options.put("25", "25%");
            options.put("33", "33%");
            options.put("50", "50%");
            return options;
        }
    }

    public static final class Codecs {
        /**
         * Provider "cdc" attribute -> (codec: 0 auto, 1 ExoPlayer, 3 VLC, 4 external player; label).
         */
        public Map<String, Pair<Integer, Integer>> getMap() {
            // The provider's "cdc" string selects the codec number; "sw" gives 3 with the software
            // label, the same number that all() stores under "3".
            Map<String, Pair<Integer, Integer>> map = new LinkedHashMap<>();
            map.put("auto", new Pair<>(0, R.string.codec_auto));
            map.put("hw", new Pair<>(1, R.string.codec_hardware));
            map.put("sw", new Pair<>(3, R.string.codec_software));
            map.put("ext", new Pair<>(4, R.string.codec_external));
            return map;
        }

        /**
         * StudioCodec choices: codec -> label.
         */
        public Map<String, Integer> all() {
            // Keys are the codec numbers as strings, in the form the list preference stores them,
            // so StudioCodec.getInt() returns 0, 1 or 3 for these choices.
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("0", R.string.codec_auto);
            map.put("1", R.string.codec_hardware);
            map.put("3", R.string.codec_software);
            return map;
        }
    }
}
