package app.dlna.browse;

import kotlin.collections.SetsKt;

import java.util.Set;

/** Release tags (rip types, codecs, resolutions) that are left out of the title. */
public final class QualityTags {

    /**
     * Entries are lowercase and use underscores, because the parser lowercases each word and turns
     * hyphens into underscores first.
     */
    public static final Set<String> tags = SetsKt.setOf(new String[] {
            "xvid",
            "bdrip", "bdrip_avc",
            "dlrip",
            "avc", "x264",
            "ac3",
            "h264", "hdrip", "hdtvrip", "webdlrip", "web_dlrip", "web_dlrip_avc",
            "webdl", "web_dl", "webrip",
            "240p", "360p", "480p", "720p", "720i", "1080p", "1080", "1080i"
    });
}
