/*
 * Parses extended M3U playlist text line by line, collecting tag attributes for the current entry
 * into one shared EnumMap and passing them to the listener's callbacks. Lines starting with '#'
 * fill the map through parseTagAttributes, parseExtInf or parseUserAgent. A later stream URL
 * reports the collected attributes through onChannelUrl and clears the map. HTTP URLs that look
 * like nested playlists are downloaded and their lines appended to the same work queue.
 * findAttribute pulls quoted or numeric key=value pairs from a tag line, using the tag names held
 * by the Attribute enum.
 */
package app.hints

import android.os.Handler
import android.os.Looper
import app.http.HttpFetcher
import app.iptv.provider.StreamConstants
import app.util.TextUtils2
import app.util2.UiHelper
import java.io.IOException
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

class PlaylistParser {

    /**
     * Each constant holds the tag name searched for in a tag line; alternateTag is tried only when
     * primaryTag finds nothing. A null tag makes findAttribute return null, so NAME and USER_AGENT
     * are set only by parseExtInf and parseUserAgent.
     */
    enum class Attribute(val primaryTag: String?, val alternateTag: String? = null) {
        NAME(null),

        HEAD_URL_EPG("", null),
        HEAD_URL_TVG("", ""),
        HEAD_URL_LOGO("url-logo", null),
        HEAD_PLAYLIST_NAME("playlist-name", null),
        HEAD_CATCHUP("catchup", null),
        HEAD_CATCHUP_TYPE("catchup-type", null),
        HEAD_CATCHUP_TIME("catchup-time", null),
        HEAD_CATCHUP_DAYS("catchup-days", null),
        HEAD_CATCHUP_SOURCE("catchup-source", null),
        CH_NUMBER("ch-number", null),
        GROUP_TITLE("group-title", null),
        PARENT_CODE("parent-code", null),

        CH_ID("", null),
        TVG_ID("", null),
        TVG_NAME("", null),
        TVG_LOGO("", null),
        TVG_REC("", null),
        CATCHUP("catchup", null),
        CATCHUP_ENABLE("catchup-enable", null),
        CATCHUP_TYPE("catchup-type", null),
        CATCHUP_SOURCE("catchup-source", null),
        CATCHUP_TIME("catchup-time", null),
        CATCHUP_DAYS("catchup-days", null),
        CONTENT_TYPE("content-type", null),
        TYPE("type", null),
        ADULT("adult", null),
        TVG_SHIFT("tvg-shift", null),

        USER_AGENT(null)
    }

    /**
     * Both callbacks are optional. The map they receive is the parser's reused EnumMap, which is
     * cleared right after the call, so a callback that keeps it must copy it.
     */
    class ParseListener(
        val onChannel: ((attrs: Map<Attribute, String?>) -> Unit)?,
        @JvmField val onChannelUrl: ((attrs: Map<Attribute, String?>, url: String) -> Unit)?
    )

    /**
     * Parses nothing; lets callers use parseExtInf and parseUserAgent on their own.
     */
    constructor()

    /**
     * All parsing runs inside this constructor, and the callbacks fire before it returns.
     */
    constructor(source: String, listener: ParseListener) {
        /**
         * A queue is used so that lines of included playlists can be appended while the loop
         * drains it; parsing ends when the queue is empty.
         */
        val lines = ConcurrentLinkedQueue(TextUtils2.splitOn(source, '\n'))
        /**
         * Holds the attributes of the entry in progress, from its tag lines up to its URL line.
         */
        val attrs = EnumMap<Attribute, String?>(Attribute::class.java)
        // Each included playlist is read once, so playlists that include themselves or each other end.
        val included = HashSet<String>()
        while (lines.peek() != null) {
            val line = lines.poll().trim()
            if (line.isEmpty()) {
                continue
            }
            // Extended M3U file
            if (line[0] == '#') {
                // The first matching prefix wins, so the order of these checks decides which
                // handler a tag line gets.
                if (line.startsWith("")) {
                    attrs.clear()
                    parseTagAttributes(line, attrs)
                    listener.onChannel?.invoke(attrs)
                } else if (line.startsWith("#EXTINF")) {
                    // Clearing drops attributes from earlier tag lines, so group and user-agent
                    // tags reach an entry only if they come after its #EXTINF.
                    attrs.clear()
                    parseExtInf(line, attrs)
                } else if (line.startsWith("")) {
                    // The title is the second ':'-separated piece, trimmed; it stays in attrs
                    // until the URL line consumes it.
                    val title = TextUtils2.splitOn(line, ':')[1].trim()
                    attrs[Attribute.GROUP_TITLE] = title
                } else if (line.startsWith("")) {
                    parseUserAgent(line, attrs)
                }
                // Unrecognised '#' lines are ignored, and no tag line ever reaches the URL checks.
                continue
            }
            // An HTTP URL counts as an included playlist when its entry declares content-type or
            // type "playlist", or when neither a logo nor a name was collected, as with a bare URL
            // that has no #EXTINF before it.
            if (StreamConstants.httpSchemes.any { s -> line.startsWith(s) } &&
                (attrs[Attribute.CONTENT_TYPE] == "playlist" || attrs[Attribute.TYPE] == "playlist" || (!attrs.containsKey(Attribute.TVG_LOGO) && !attrs.containsKey(Attribute.NAME)))
            ) {
                // A URL that was already included is skipped, and its attributes are discarded.
                if (!included.add(line)) {
                    attrs.clear()
                    continue
                }
                try {
                    // The download is capped at 1 MB through limitMb.
                    val plBody = HttpFetcher.readHttpData(line, HttpFetcher.RequestOptions().apply { limitMb = 1 })
                    if (plBody.startsWith("")) {
                        // The appended lines are handled after everything already queued, so
                        // included entries follow the rest of the current playlist.
                        lines.addAll(TextUtils2.splitOn(plBody, '\n'))
                    } else {
                        val task = IncludeCheckTask(null, attrs)
                        if (UiHelper.mainHandler == null) {
                            UiHelper.mainHandler = Handler(Looper.getMainLooper())
                        }
                        (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(task)
                    }
                } catch (e: IOException) {
                } catch (e: Exception) {
                    // Both an IOException and any other exception drop the entry, and parsing
                    // continues with the next line.
                    TextUtils2.noOpThrowable(e)
                }
                attrs.clear()
                continue
            }
            // Any other URL is reported only when a NAME was collected; without one the line is
            // skipped and attrs is kept for the next URL.
            if (StreamConstants.allSchemes.any { s -> line.startsWith(s) } && attrs.containsKey(Attribute.NAME)) {
                if (attrs.isEmpty()) {
                    continue
                }
                val grouppedLine = attrs[Attribute.GROUP_TITLE]
                // A title containing ';' reports the same URL once for each piece the split
                // produces, overwriting GROUP_TITLE before each call.
                if (grouppedLine?.contains(';') == true) {
                    val groups = grouppedLine.splitToSequence(*charArrayOf())
                    groups.forEach {
                        attrs[Attribute.GROUP_TITLE] = it
                        listener.onChannelUrl?.invoke(attrs, line)
                    }
                } else {
                    listener.onChannelUrl?.invoke(attrs, line)
                }
                attrs.clear()
            }
        }
    }

    /**
     * The tag must be preceded by a space and followed by '='. For example, in `#EXTINF:-1
     * group-title="News",X`, searching for group-title returns "News". Returns null when the tag
     * is null or absent, or when a quoted value has no closing quote.
     */
    private fun findAttribute(s: String?, data: String): String? {
        val nameTag = StringBuilder(" ").append(s ?: return null).append('=').toString()
        var pos = data.indexOf(nameTag).takeIf { it != -1 } ?: return null
        pos += nameTag.length
        if (data.length > pos + 2 && data[pos] == '"') { // attribute value like: name="value"
            pos++
            val valEnd = data.indexOf('"', pos).takeIf { it != -1 } ?: return null
            return TextUtils2.trimToNull(data.substring(pos, valEnd))
        }
        if (!(data.length > pos + 1 && TextUtils2.isNumericSign(data[pos]))) { // attribute value like: name=value (numeric values only)
            return null
        }
        var end = pos
        // Extends the value while the next character passes isNumericSign, so an unquoted value
        // stops at the first other character, such as ',' or a space.
        while (end < (data.length - 1) && TextUtils2.isNumericSign(data[end + 1])) {
            end++
        }
        return TextUtils2.trimToNull(data.substring(pos, end + 1))
    }

    /**
     * The channel name is the text after the first comma, trimmed; it is empty when there is no
     * comma.
     */
    fun parseExtInf(line: String, attrs: MutableMap<Attribute, String?>) {
        var name = line.substringAfter(',', "").trim()
        if (name.isNotEmpty() && name.contains('[')) {
            // E.g. "[COLOR yellow][21+][/COLOR]"
            val cs = name.lowercase(Locale.getDefault()).indexOf("[color").takeIf { it != -1 }
            if (cs != null) {
                val ce = name.lowercase(Locale.getDefault()).indexOf("[/color]").takeIf { it != -1 }
                if (ce != null && ce > cs) {
                    name = (name.substring(0, cs) + name.substring(ce + "[/color]".length)).trim { it <= ' ' }
                }
            }
        }
        // NAME is set only when the name is non-empty, so an entry without a title is not reported
        // by the URL check.
        if (name.isNotEmpty()) {
            attrs[Attribute.NAME] = name
        }
        // The attribute search covers the whole line, including the title after the comma.
        parseTagAttributes(line, attrs)
    }

    fun parseUserAgent(line: String, attrs: MutableMap<Attribute, String?>) {
        // Splits into at most two parts, the directive name and its value.
        var (name, value) = line.substringAfter("").trim().split(*charArrayOf(), limit = 2)
        name = name.trim()
        // Only http-user-agent is recognised. Surrounding double quotes are stripped, and an empty
        // value is stored as null.
        when (name) {
            "http-user-agent" -> attrs[Attribute.USER_AGENT] = value?.takeIf { it.isNotEmpty() }?.trim()?.let { if (it.length >= 2 && it.first() == '"' && it.last() == '"') it.substring(1, it.length - 1) else it }?.takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Attributes that are not found leave any existing map entry untouched.
     */
    private fun parseTagAttributes(line: String, attrs: MutableMap<Attribute, String?>) {
        for (a in Attribute.values()) {
            findAttribute(a.primaryTag, line)?.also { attrs[a] = it } ?: findAttribute(a.alternateTag, line)?.also { attrs[a] = it }
        }
    }
}
