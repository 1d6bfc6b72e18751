/*
 * Downloads an XML playlist from a URL and walks it with a pull parser. Each channel element
 * becomes a ReleaseNameParser node under the given parent, filled with a title, logo, age rating,
 * season and episode, and metadata taken from the description text. A nested playlist_url either
 * becomes a lazily loaded DeferredGroup node or is fetched at once by a recursive call, to a depth
 * below 10. The buffer, charBuffer, words and seasons fields are instance state that every call
 * reuses, recursive calls included.
 */
package app.dlna.browse

import android.text.Html
import android.util.Xml
import app.browse.model.NodeKind
import app.channels.VodSyncManager
import app.config.AppConfig
import app.http.HttpFetcher
import app.util.TextUtils2
import org.xmlpull.v1.XmlPullParser
import studio.daldefen.ottnavigatou.utils.CompatUtils
import java.io.StringReader
import java.util.ArrayList

class PlaylistParser {

    /**
     * Sized from AppConfig.BufferSizes, indexed by the device memory class, and handed to
     * HttpFetcher as its builder on every fetch, so each download reuses the same StringBuilder.
     */
    val buffer: StringBuilder = StringBuilder(AppConfig.BufferSizes.bufferSizes[CompatUtils.getMemoryClass()])
    /**
     * The read chunk passed to HttpFetcher alongside buffer, with the same size lookup.
     */
    val charBuffer: CharArray = CharArray(AppConfig.BufferSizes.bufferSizes[CompatUtils.getMemoryClass()])

    /**
     * Returns the channel nodes of this one document. Documents behind nested links are attached
     * as children of their channel node, not added to this list.
     */
    fun parseChannels(url: String, parent: ReleaseNameParser?, depth: Int, useGroup: Boolean): ArrayList<ReleaseNameParser> {
        val result = ArrayList<ReleaseNameParser>()
        // Caps recursion. A call at depth 0 can recurse through depths 1 to 9, and a link met at
        // depth 9 starts a call at depth 10, which returns an empty list without fetching.
        if (depth >= 10) return result

        // Only eager mode fetches nested lists right away, so it waits 100 ms before every request
        // to space them out.
        if (!useGroup)
            Thread.sleep(100)

        var content = ""
        // Any failure of the download is added to the status log and yields an empty list, so a
        // broken nested link leaves its parent without children.
        try {
            //load full xml text
            content = HttpFetcher.readHttpData(url, HttpFetcher.RequestOptions().apply { builder = buffer; chunk = charBuffer; limitMb = 10 })
        } catch (e: Exception) {
            VodSyncManager.statusLog.add("error (${e.message})")
            TextUtils2.noOpThrowable(e)
            return result
        }

        //xml parse
        val inputStream = StringReader(content)
        val parser = Xml.newPullParser()
        parser.setFeature("", true)
        parser.setInput(inputStream)
        var current: ReleaseNameParser? = null
        // Set to 1 by search_on. A channel closed while it is nonzero is not added to the result,
        // and each new channel start clears it.
        var skipLevel = 0
        // The playlist_url of the channel being read. It is cleared at each channel start so a
        // link never carries over to the next channel.
        var deferredLink: String? = null

        // The bottom of the loop advances one event. The cases that call parser.next() to read
        // text have already moved onto that TEXT event, so the bottom call then steps past it.
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            val eventType = parser.eventType
            if (eventType == XmlPullParser.START_TAG) {
                val name = parser.name
                when (name) {
                    "channel" -> {
                        // The new node's parent is always this call's parent argument, so channels
                        // in one document become siblings.
                        current = ReleaseNameParser(parent, NodeKind.Group)
                        deferredLink = null
                        skipLevel = 0
                    }
                    "title" -> {
                        // Text is read only when the very next event is TEXT; an empty title
                        // element leaves the node untitled.
                        if (parser.next() == XmlPullParser.TEXT && current != null) {
                            var title = parser.text
                            //title between ( )
                            if (title.endsWith("()"))
                                title = title.dropLast(2).trim()
                            // Looks for a four-digit number in parentheses at the end. For "Film
                            // (1999)", length 11, index 5 holds '(' and mb is "1999". It starts
                            // with "19", so 1999 is stored in ageRating and the title becomes
                            // "Film". Numbers starting with '2', such as 2010, are also accepted.
                            if (title.length > 6 && title.endsWith(')') && title[title.length - 6] == '(') {
                                val mb = title.substring(title.length - 5, title.length - 1)
                                if (TextUtils2.isNumeric(mb)) {
                                    if (mb.startsWith("19") || mb.startsWith('2')) {
                                        val age = TextUtils2.parseIntOrDefault(mb, 0)
                                        if (age != 0) {
                                            current.data.ageRating = age
                                            title = title.dropLast(6).trim()
                                        }
                                    }
                                }
                            }
                            //season and seria titles
                            if (title.startsWith("Серия №")) {
                                //'Серия №'
                                val parentTitle = current.parent?.data?.title
                                // Titles starting with "Серия №" take the grandparent's title when
                                // the parent is a "Сезон №" node, and otherwise the parent's
                                // title.
                                if (parentTitle != null && parentTitle.startsWith("Сезон №")) {
                                    //'Сезон №'
                                    val grandTitle = current.parent?.parent?.data?.title
                                    if (grandTitle != null)
                                        title = grandTitle
                                } else if (parentTitle != null)
                                    title = parentTitle
                            }

                            current.setTitle(title)
                        }
                    }

                    "logo_30x30" -> {
                        if (parser.next() == XmlPullParser.TEXT && current != null)
                            current.data.logo = parser.text
                    }
                    "description" -> {
                        // Inherited values are copied first so that lines in this description can
                        // override them. toMutableList gives the child its own lists, so later
                        // edits do not touch the parent's.
                        if (current != null && parser.next() == XmlPullParser.TEXT) {
                            val record = current.data
                            var descr = parser.text
                            if (parent?.data != null) {
                                if (parent.data.ageRating != 0)
                                    record.ageRating = parent.data.ageRating
                                record.end = parent.data.end
                                record.categories = parent.data.categories?.toMutableList() ?: ArrayList()
                                record.countries = parent.data.countries?.toMutableList() ?: ArrayList()
                                record.directors = parent.data.directors?.toMutableList() ?: ArrayList()
                                record.actors = parent.data.actors?.toMutableList() ?: ArrayList()
                                record.description = parent.data.description
                            }

                            //strip html markup
                            if (descr.isNotEmpty()) {
                                // Html.fromHtml turns the markup into styled text, and toString
                                // keeps only the plain characters, with line breaks preserved for
                                // the split below.
                                val spannTemp = Html.fromHtml(descr)
                                descr = spannTemp.toString()
                                val lines = TextUtils2.splitOn(descr, '\n')
                                for (idx in lines.indices) {
                                    val line = lines[idx].trim()
                                    // Only the first line is scanned word by word for the season
                                    // and episode markers. The word after a marker is parsed as an
                                    // integer, defaulting to 0.
                                    if (idx == 0) {
                                        //parse season and episode
                                        TextUtils2.splitWords(line, words)
                                        if (words.isNotEmpty())
                                            for (k in 0 until words.size) {
                                                val word = words[k]
                                                //keys are matched by hash code, then by text
                                                when (word.hashCode()) {
                                                    1038870946 -> {
                                                        if (word == "" && k < words.size - 1)
                                                            record.season = TextUtils2.parseIntOrDefault(words[k + 1], 0)
                                                    }
                                                    1038879427 -> {
                                                        if (word == "" && k < words.size - 1)
                                                            record.episode = TextUtils2.parseIntOrDefault(words[k + 1], 0)
                                                    }
                                                }
                                            }
                                    } else if (line.isNotBlank() && line.contains(':')) {
                                        // Each later "tag: value" line is split at colons. If the
                                        // value itself has a colon, only the next piece is
                                        // rejoined, so "Tag: 1:2:3" gives info "1:2" and drops
                                        // "3".
                                        val parts = TextUtils2.splitOn(line, ':')
                                        val tag = parts[0].trim()
                                        var info = parts[1].trim()
                                        if (parts.size > 2)
                                            info = parts[1].trim() + ":" + parts[2].trim()

                                        //epg data, keys are matched by hash code, then by text
                                        when (tag.hashCode()) {
                                            -1081610380 -> if (tag == "") record.description = info
                                            //В ролях
                                            -979747579 -> if (tag == "В ролях") record.actors = splitList(info)
                                            // If the value does not parse, the previous rating is
                                            // kept, which is the inherited or title-derived one.
                                            1037065 -> if (tag == "") record.ageRating = TextUtils2.parseIntOrDefault(info, record.ageRating)
                                            32226301 -> if (tag == "") record.categories = info.toLowerCase().split(*charArrayOf())
                                            //Рейтинг кинопоиска
                                            602855309 -> if (tag == "Рейтинг кинопоиска") record.score = TextUtils2.parseDoubleOrDefault(info, record.score)
                                            // The first piece is parsed as an integer and
                                            // multiplied by 60000, turning minutes into
                                            // milliseconds. For example, 90 becomes 5,400,000.
                                            1017959984 -> {
                                                if (tag == "" && info.contains("")) {
                                                    val res = info.split("")
                                                    record.end = TextUtils2.parseIntOrDefault(res[0], 0) * 60000L
                                                }
                                            }
                                            1236356932 -> if (tag == "") record.countries = info.split(*charArrayOf())
                                            // Directors and actors both go through splitList,
                                            // which splits on commas.
                                            2053848290 -> if (tag == "") record.directors = splitList(info)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //search does not contribute
                    "search_on" -> skipLevel = 1
                    "playlist_url" -> if (parser.next() == XmlPullParser.TEXT && current != null) deferredLink = parser.text
                    "stream_url" -> if (parser.next() == XmlPullParser.TEXT && current != null) {
                        // A stream URL turns the node into a playable Show, whatever kind it had,
                        // and stores the URL text in rawName.
                        current.setKind(NodeKind.Show)
                        current.rawName = parser.text
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Closing tags of other elements, and channel closes with no open node, change
                // nothing.
                if (parser.name == "channel" && current != null) {
                    //end of nested channel
                    if (skipLevel == 0) {
                        val record = current.data
                        val title = record.title
                        // Season nodes take their number from the second word with its first
                        // character dropped. For "Сезон №3", the words are "Сезон" and "№3", so
                        // the season is 3. They are also appended to seasons, which this class
                        // never clears.
                        if (title?.startsWith("Сезон №") == true) {
                            TextUtils2.splitWords(title, words)
                            record.season = TextUtils2.parseIntOrDefault(words[1].drop(1), 0)
                            seasons.add(current)
                        }
                        result.add(current)

                        //recursive parse nested lists
                        if (deferredLink != null) {
                            // In lazy mode the link is kept in cachedValue for a later load.
                            // Otherwise it is fetched now, and the status log line shows one dot
                            // per level, so depth 0 logs ". Title".
                            if (useGroup) {
                                //lazy group
                                current.setKind(NodeKind.DeferredGroup)
                                current.cachedValue = deferredLink
                            } else {
                                VodSyncManager.statusLog.add(".".repeat(depth + 1) + " " + current.data.title)
                                current.children.addAll(parseChannels(deferredLink, current, depth + 1, useGroup))
                            }
                        }
                        // Clearing the node makes tags outside any channel fail their current !=
                        // null checks.
                        current = null
                    }
                }
            }
            parser.next()
        }
        return result
    }

    /**
     * Splits on commas and trims each piece, so "A, B ,C" gives A, B and C. An empty input gives
     * one empty string.
     */
    fun splitList(info: String): List<String> {
        val result = ArrayList<String>(5)
        for (s in info.split(','))
            result.add(s.trim())
        return result
    }

    /**
     * Scratch list filled by TextUtils2.splitWords, both for the first description line and for
     * season titles.
     */
    val words = ArrayList<String>()
    /**
     * Every season node found by any call on this instance, nested calls included.
     */
    val seasons = ArrayList<ReleaseNameParser>()
}
