/*
 * Streams an XMLTV document and turns its channel and programme elements into EPG records for the
 * loader's state. Channel elements are matched to known channels by id and display name, filling
 * epgIdToChannelId and shared icon and name maps in state. Programme elements are then looked up
 * through that map, so a programme is only kept when its channel element came earlier in the
 * document. Each accepted programme becomes one EpgRecord for the first linked channel plus a copy
 * for every further linked channel that the indexer accepts.
 */
package app.epg.loader

import android.util.Xml
import app.browse.model.Channel
import app.browse.model.EpgRecord
import app.hints.ProgramParser
import app.iptv.provider.StreamConstants
import app.util2.TimeUtils
import app.util.TextUtils2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.Reader
import java.util.Locale

class XmltvParser(
    val state: EpgLoader.EpgState,
    val indexer: EpgLoader,
    val epgSource: EpgSource
) {
    val programmes = DescriptionParser()
    val programmeBuffer = ProgramParser()

    /**
     * Maps an XMLTV channel id to the ids of every linked channel; written by parseChannel, read
     * by parseProgramme, and kept for the parser's lifetime.
     */
    val epgIdToChannelId = HashMap<String, ArrayList<String>>(200)
    /**
     * Scratch lists reused across programmes and cleared at the start of each accepted one, so a
     * programme never inherits a previous programme's entries.
     */
    val categories = ArrayList<String>()
    val actors = ArrayList<String>()
    val directors = ArrayList<String>()
    val countries = ArrayList<String>()
    val episodeNumParts = ArrayList<String>()

    fun parse(input: Reader) {
        val factory = Xml.newPullParser()
        // Relaxed mode lets the pull parser accept some markup that strict XML parsing would
        // reject.
        factory.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true)
        factory.setInput(input)

        try {
            while (factory.eventType != XmlPullParser.END_DOCUMENT) {
                if (factory.eventType == XmlPullParser.START_TAG) {
                    when (factory.name) {
                        "channel" -> parseChannel(factory)
                        "programme" -> parseProgramme(factory)
                    }
                }
                // Sub-parsers return while the parser sits on their closing tag, so this advance
                // moves past it to the next event.
                factory.next()
            }
        } catch (e: XmlPullParserException) {
            // A malformed document ends parsing here; records already handed to the indexer stay
            // added.
            EpgLoader.logQueue.add("EXC:" + e.message)
        }
    }

    fun parseChannel(parser: XmlPullParser) {
        val chanId = parser.getAttributeValue(null, "id")

        val aliases = HashSet<String>()
        val linkedChannels = HashSet<Channel>()

        // When the source is bound to a provider, only that provider's channels are linked
        run {
            // A null channelId on the source means no provider filter; an id with no alias match
            // yields an empty list and links nothing yet.
            val models = state.channelsByAlias[chanId]?.filter { epgSource.channelId == null || it.providerId == epgSource.channelId } ?: emptyList()
            if (models.isNotEmpty()) {
                models.forEach { mod ->
                    linkedChannels.add(mod)
                    epgIdToChannelId.getOrPut(chanId) { ArrayList() }.add(mod.id)
                    aliases.add(mod.name.lowercase(Locale.getDefault()))
                }
            }
        }

        var logo: String? = null

        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "channel") {
                if (logo != null) {
                    aliases.forEach { alias ->
                        if (state.iconsByChannel[alias] == null) {
                            state.iconsByChannel[alias] = logo
                        }
                    }
                }
                // The break leaves the parser on the closing channel tag for parse to step past.
                break
            }

            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "display-name" -> {
                        // Advancing here reads the element text; an empty display-name moves
                        // straight to its end tag and is ignored.
                        if (parser.next() == XmlPullParser.TEXT) {
                            // Names are trimmed and lowercased so lookups in channelsByGroup and
                            // the alias set ignore case and padding.
                            val name = parser.text.trim().lowercase(Locale.getDefault())
                            state.loadedSources[name] = true
                            aliases.add(name)
                            (state.channelsByGroup[name] ?: emptyList()).forEach { mod ->
                                if (!linkedChannels.contains(mod) && (epgSource.channelId == null || epgSource.channelId == mod.providerId)) {
                                    linkedChannels.add(mod)
                                    epgIdToChannelId.getOrPut(chanId) { ArrayList() }.add(mod.id)
                                    aliases.add(mod.name.lowercase(Locale.getDefault()))
                                }
                            }
                        }
                    }
                    "icon" -> {
                        // A later icon element overwrites an earlier one, so the last non-blank
                        // src of the channel becomes its logo.
                        logo = TextUtils2.trimToNull(parser.getAttributeValue(null, "src"))
                    }
                }
            }
            parser.next()
        }
    }

    fun parseProgramme(parser: XmlPullParser) {
        val channel = parser.getAttributeValue(null, "channel")
        // Programmes for channel ids that were never linked, or with no start attribute, are
        // skipped without reading their children.
        val channelIds = epgIdToChannelId[channel] ?: return

        val startRaw = parser.getAttributeValue(null, "start") ?: return
        val start = TimeUtils.parseTimestamp(startRaw)
        // Start is split into whole days since the epoch using milliseconds per day, e.g. a start
        // of 172800000 gives day 2.
        val startDay = (start / 86400000L).toInt()
        // Only days from fromDay + loadTimeDays through toDay + loadTimeDays are kept; with
        // loadTimeDays 100, fromDay -1 and toDay 7, days 99 to 107 pass.
        if (startDay.toLong() < state.fromDay + state.loadTimeDays || startDay.toLong() > state.loadTimeDays + state.toDay) return

        val stopRaw = parser.getAttributeValue(null, "stop") ?: return
        val stop = TimeUtils.parseTimestamp(stopRaw)

        var accepted = false
        // The programme is parsed if any linked channel can take it; the per-channel check is
        // repeated before each add below.
        channelIds.forEach { id ->
            if (!accepted) {
                accepted = indexer.canAddRecord(state, id, start, stop, epgSource.kind, startDay)
            }
        }
        if (!accepted) return

        categories.clear()
        directors.clear()
        actors.clear()
        countries.clear()

        var title = ""
        var description = ""
        var subtitle: String? = null
        var episodeNum: String? = null
        var inRating = false
        var creditRank: String? = null
        var icon: String? = null
        var date = 0

        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "programme") {
                val mainId = channelIds[0]

                // The record is built at the closing programme tag, after all child elements have
                // filled the local fields and lists.
                val model = EpgRecord(start, stop, mainId, title, description, categories, actors, directors, date)
                model.subtitle = subtitle

                if (!episodeNum.isNullOrEmpty()) {
                    // Each word is read in order; a standalone S or E/EP marks the next numeric
                    // word, so words S, 2, E, 5 give season 2 and episode 5.
                    TextUtils2.splitWords(episodeNum, episodeNumParts)
                    var isEp = false
                    var isSe = false

                    for (part in episodeNumParts) {
                        when {
                            part.equals("s", ignoreCase = true) -> isSe = true
                            part.equals("e", ignoreCase = true) || part.equals("ep", ignoreCase = true) -> isEp = true
                            else -> {
                                if (isEp && TextUtils2.isNumeric(part)) {
                                    model.episode = TextUtils2.parseIntOrDefault(part, 0)
                                } else if (isSe && TextUtils2.isNumeric(part)) {
                                    model.season = TextUtils2.parseIntOrDefault(part, 0)
                                }

                                // Compact forms are handled when no marker is pending: s02e05
                                // gives season 2 and episode 5, s3 gives season 3, and e4/10 gives
                                // episode 4.
                                if (!isEp && !isSe && part.length > 1) {
                                    val lower = part.lowercase(Locale.getDefault())
                                    if (lower.startsWith('s') && lower.contains('e')) {
                                        model.season = TextUtils2.parseIntOrDefault(lower.substringAfter('s').substringBefore('e'), 0)
                                        model.episode = TextUtils2.parseIntOrDefault(lower.substringAfter('e'), 0)
                                    } else if (lower.startsWith('s')) {
                                        model.season = TextUtils2.parseIntOrDefault(part.substring(1), 0)
                                    } else if (lower.startsWith('e')) {
                                        model.episode = TextUtils2.parseIntOrDefault(part.substring(1).substringBefore('/'), 0)
                                    }
                                }

                                // A season/episode marker only applies to the word right after it
                                isEp = false
                                isSe = false
                            }
                        }
                    }
                }

                model.logo = icon
                // Countries are copied into a new list, so the record is unaffected when the
                // scratch list is cleared for the next programme.
                if (countries.isNotEmpty()) model.countries = ArrayList(countries)

                // Parse Ratings
                if (!creditRank.isNullOrEmpty()) {
                    when {
                        // Purely numeric ratings are used as is; a value starting with a digit and
                        // containing a plus drops its last character, so 12+ becomes 12.
                        TextUtils2.isNumeric(creditRank) -> model.rank = TextUtils2.parseIntOrDefault(creditRank, 0)
                        creditRank.contains("+") && TextUtils2.isAsciiDigit(creditRank[0]) -> model.rank = TextUtils2.parseIntOrDefault(creditRank.substring(0, creditRank.length - 1), 0)
                        // Letter codes map to fixed ranks; E10+ reaches its own case because its
                        // first character is not a digit.
                        creditRank.equals("EC", ignoreCase = true) -> model.rank = 3
                        creditRank.equals("E10+", ignoreCase = true) -> model.rank = 10
                        creditRank.equals("T", ignoreCase = true) -> model.rank = 13
                        creditRank.equals("M", ignoreCase = true) -> model.rank = 17
                        creditRank.equals("AO", ignoreCase = true) -> model.rank = 18
                        creditRank.equals("TV14", ignoreCase = true) -> model.rank = 14
                        creditRank.equals("TVMA", ignoreCase = true) -> model.rank = 17
                    }
                }

                // Both helpers work on the finished record before it is indexed.
                programmes.parseDescription(model)

                programmeBuffer.sync(model, 0)

                // The first linked channel receives the original record, subject to its own
                // capacity check.
                if (indexer.canAddRecord(state, mainId, start, stop, epgSource.kind, startDay)) {
                    indexer.addRecord(state, model)
                }

                // Each further linked channel gets its own copy carrying that channel's id, added
                // only if the indexer accepts it for that channel.
                for (i in 1 until channelIds.size) {
                    val clone = channelIds[i]
                    if (indexer.canAddRecord(state, clone, start, stop, epgSource.kind, startDay)) {
                        indexer.addRecord(state, model.dupe(channelId = clone))
                    }
                }
                break
            } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "rating") {
                // Leaving a rating element stops later value elements from being read as a rating.
                inRating = false
            } else if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "title" -> {
                        // Text children are read by advancing one event; an empty element leaves
                        // the field at its previous value.
                        if (parser.next() == XmlPullParser.TEXT) title = parser.text
                    }
                    "sub-title" -> {
                        if (parser.next() == XmlPullParser.TEXT) subtitle = parser.text
                    }
                    "desc" -> {
                        if (parser.next() == XmlPullParser.TEXT) description = parser.text
                    }
                    "category" -> {
                        if (parser.next() == XmlPullParser.TEXT) categories.add(parser.text)
                    }
                    "country" -> {
                        if (parser.next() == XmlPullParser.TEXT) countries.add(parser.text)
                    }
                    "director" -> {
                        if (parser.next() == XmlPullParser.TEXT) directors.add(parser.text)
                    }
                    "actor" -> {
                        if (parser.next() == XmlPullParser.TEXT) actors.add(parser.text)
                    }
                    "episode-num" -> {
                        if (parser.next() == XmlPullParser.TEXT) episodeNum = parser.text
                    }
                    "rating" -> inRating = true
                    "value" -> {
                        // Only value elements nested in rating are taken, so values in other
                        // elements do not set the rank; the last rating value wins.
                        if (inRating && parser.next() == XmlPullParser.TEXT) creditRank = parser.text
                    }
                    "date" -> {
                        if (parser.next() == XmlPullParser.TEXT) {
                            parser.text
                            // Year text such as 1999 becomes an int; unparseable text gives 0.
                            date = TextUtils2.parseIntOrDefault(parser.text, 0)
                        }
                    }
                    "icon" -> {
                        // The first icon element decides the programme logo, even when its src
                        // fails the checks and leaves it null.
                        if (icon == null) {
                            val src = parser.getAttributeValue(null, "src")
                            // The src is kept only when it contains one of the known schemes and
                            // ends with one of the image extensions, ignoring case.
                            icon = if (!src.isNullOrEmpty() && StreamConstants.allSchemes.any { src.contains(it, true) } && StreamConstants.imageExtensions.any { src.endsWith(it, true) }) {
                                src
                            } else null
                        }
                    }
                }
            }
            // Advances to the next event until the closing programme tag triggers the build and
            // break above.
            parser.next()
        }
    }
}
