/*
 * Downloads a playlist from the provider URL, picks its format from the text and the URL ending,
 * and turns each entry into a Channel. M3U, <items> XML and <webtvs> XML go to their parser
 * classes. Text, XSPF and #SERVICE lists are read here, and each entry goes straight to the
 * listener's onChannelUrl callback. The parsed channels collect in one shared result list, which
 * is hidden as a whole when archive is on and the entry handler never set useNumber. Archive state
 * and depth can only be set through the companion's static helpers.
 */
package app.iptv.provider

import android.net.Uri
import android.util.Xml
import app.browse.model.Channel
import app.browse.model.MediaItem
import app.browse.model.Tag
import app.hints.ChannelListParser
import app.hints.PlaylistParser
import app.hints.PlaylistParser.Attribute.CH_ID
import app.hints.PlaylistParser.Attribute.GROUP_TITLE
import app.hints.PlaylistParser.Attribute.NAME
import app.hints.PlaylistParser.Attribute.TVG_LOGO
import app.hints.WebTvParser
import app.http.HttpFetcher
import app.iptv.provider.DelegatingProvider.UrlHelper
import app.util.TextUtils2
import java.io.Reader
import java.io.StringReader
import java.util.EnumMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref
import kotlin.math.max
import org.xmlpull.v1.XmlPullParser

open class UrlPlaylist : UrlHelper() {
    /**
     * Changed only through setArchive. It turns on catch-up and, at the end of fetchChannels, can
     * hide every channel.
     */
    private var archive = false
    /**
     * Null until updateDuration runs, so getArchiveHours falls back to 72.
     */
    private var durationHours: Double? = null
    @JvmField var title:String? = null
    @JvmField var epgId:String? = null
    @JvmField var altEpgId:String? = null
    @JvmField var url:String? = null

    fun setEpgId(epgId:String?) {
        this.epgId = epgId
    }

    override fun getReferer(): String? {
        return title
    }

    open fun getForcedType(): Int {
        return 0
    }

    // Entries take their tvg-name as the channel's alias.
    open fun useTvgName(): Boolean {
        return true
    }

    open fun getUri2(): Uri? {
        val url = getProvider().url?:return null
        return Uri.parse(if (url.contains("://")) url else  "http://$url")
    }

    override fun isProtected(): Boolean {
        return false
    }

    override fun isCatchupEnabled(): Boolean {
        return archive
    }

    /**
     * Credentials here just mean the provider has a URL to fetch.
     */
    override fun hasCredentials(): Boolean {
        return getUri2() != null
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun fetchChannels(): MutableList<Channel> {

        // Any exception in fetching or parsing is swallowed, and the method returns an empty list
        // instead.
        try {
            val uri = getUri2()?:return mutableListOf()
            val u = uri.toString()
           // The format checks below go in order, and the first match wins: forced type, #EXTM3U
           // header, playlist extension, the two XML shapes, .txt, .xspf, .tv, then any #EXTINF.
           // So a .txt URL whose body starts with #EXTM3U is read as M3U. A body that matches
           // nothing gives an empty list.
           val source =  HttpFetcher.readHttpData(u, null)
            // Playlist format: 1 = M3U, 2 = <items> XML, 3 = <webtvs> XML, 4 = text, 5 = XSPF, 6 = #SERVICE list
            val type = if (getForcedType() > 0) getForcedType() else
               if (source.startsWith("#EXTM3U")) 1
               else  if (StreamConstants.playlistExtensions.any { u.endsWith(it, true) }) 1
               else  if (source.startsWith("<?xml", true) &&
                    source.contains("<items>", true) &&
                    source.contains("<category>", true)
                      ) 2
               else  if (source.startsWith("<?xml", true) &&
                    source.contains("<webtvs>", true) &&
                    source.contains("<webtv ", true)
                      ) 3
               else  if (u.endsWith(".txt", true)) 4
               else  if (u.endsWith(".xspf", true)) 5
               else  if (u.endsWith(".tv", true)) 6
               else if (source.contains("#EXTINF:")) 1
               else return mutableListOf()

            val result = ArrayList<Channel>()
            val channelAttr = HashMap<String, Tag>()
            // Passed to ChannelEntryHandler and read after parsing to decide whether channels are
            // hidden.
            val useNumber = Ref.BooleanRef()
            val chHandler = ChannelEntryHandler(this, useNumber, channelAttr, result )
            val parser = PlaylistParser.ParseListener(PlaylistHeaderHandler(this), chHandler)

            when (type){
                1-> PlaylistParser(source, parser)
                2-> ChannelListParser(source, parser)
                3-> WebTvParser(source, parser)
                4 -> TextUtils2.splitOn(source, '\n').toCollection(
                    ConcurrentLinkedQueue()
                ).let { queue ->
                    val chInfo = EnumMap<PlaylistParser.Attribute, String>(PlaylistParser.Attribute::class.java)
                    // The group carries over to each following line until the next group line. A
                    // blank group name clears it.
                    var group:String? = null
                    while (queue.peek() !=null){
                        val line = queue.poll().trim()
                        if (line.isNotEmpty() ) {
                            if (line.contains(',')) {
                                val segs = line.split(',')
                                if (segs.size in 2..3 && segs[0] == "group") {
                                    group = TextUtils2.trimToNull(segs[1])
                                } else if (segs.size >= 2) {
                                    val id = if (segs.size >= 3) segs[0].trim() else null
                                    val name = (if (segs.size >= 3) segs[1] else segs[0]).trim()
                                    if (name.isNotEmpty()) {
                                        val channelUri = TextUtils2.lastElement(segs)
                                        if (StreamConstants.allSchemes.any { channelUri.startsWith(it) }) {
                                            // One map is reused for every entry and cleared first,
                                            // so an id or group from an earlier line can't leak
                                            // into this one.
                                            chInfo.clear()
                                            id?.let { chInfo[CH_ID] = it }
                                            chInfo[NAME] = name
                                            group?.let { chInfo[GROUP_TITLE] = it }
                                            parser.onChannelUrl?.invoke(chInfo, channelUri)
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                5 -> {
                    val reader: Reader = StringReader(source)
                    // Relaxed mode lets the pull parser accept XSPF that isn't strictly well
                    // formed.
                    val pp = Xml.newPullParser()
                    pp.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true)
                    pp.setInput(reader)
                    val channelInfo:MutableMap<PlaylistParser.Attribute, String> = mutableMapOf()
                    var imageUrl:String? = null
                    var entry = pp.eventType
                    while ( entry != XmlPullParser.END_DOCUMENT){
                        val name = pp.name
                        when (pp.eventType){
                            XmlPullParser.START_TAG -> {
                                when (name){
                                    "location" -> imageUrl = pp.nextText()
                                    "title" -> channelInfo[NAME] = pp.nextText()
                                    "image" -> pp.nextText().let { if (StreamConstants.imageExtensions.any { e -> it.endsWith(e, true) }) channelInfo[TVG_LOGO] = it }
                                }
                            }
                            XmlPullParser.END_TAG ->{
                                // A track is emitted only when it has a title and a location that
                                // starts with a known scheme. Both values are then reset, so
                                // fields never carry into the next track.
                                if (pp.name == "track") {
                                    if (channelInfo[NAME] != null && (imageUrl?.let { StreamConstants.allSchemes.any { s -> it.startsWith(s) } } == true)) {
                                        parser.onChannelUrl?.invoke(channelInfo, imageUrl!!)
                                    }
                                    channelInfo.clear()
                                    imageUrl = null
                                }
                            }
                        }
                        pp.next()
                        entry = pp.eventType
                    }
                }
                6 -> TextUtils2.splitOn(source, '\n').toCollection(
                    ConcurrentLinkedQueue()
                ).let { queue ->
                    val chInfo = EnumMap<PlaylistParser.Attribute, String>(PlaylistParser.Attribute::class.java)

                    while (queue.peek() !=null){
                        val line = queue.poll().trim()
                        if (line.isNotEmpty() ) {
                            if (line.startsWith("#SERVICE ", ignoreCase = true)) {
                                val segs = line.split(':')
                                if (segs.size >= 2){
                                    val name = TextUtils2.lastElement(segs)
                                    val chanelUri = segs[segs.size - 2].replace("%3a", ":", ignoreCase = true)
                                    if (name.isNotEmpty() ) {
                                        if (StreamConstants.allSchemes.any { chanelUri.startsWith(it) }) {
                                            chInfo.clear()
                                            chInfo[NAME] = name
                                            parser.onChannelUrl?.invoke(chInfo, chanelUri)
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // When archive is on but the handler never set useNumber, every parsed channel is
            // marked hidden.
            if (archive && !useNumber.element){
                for (ch in result){
                    ch.hidden = true
                }
            }
            return result
        } catch (e: Exception) {
            TextUtils2.noOpThrowable(e)
        }

        return mutableListOf()
    }

    override fun getStreamUrl(channel: Channel): String? {
        return resolveUrl(channel.getUrl(), null)
    }

    override fun getStreamType(channel: Channel): Int {
        val url = channel.getUrl()?:return 0
        // Type 1 is returned when the provider template is HLS or the URL contains one of the
        // listed host fragments. Anything else is 0.
        if (getProvider().tpl.isHls()) return 1
        if (url.contains("//zabava") || url.contains("//rt-") || url.contains("iptv.rt.ru") || url.contains("htlive.cdn.ngenix.net")) return 1
        return 0
    }

    override fun isSeekable(): Boolean {
        return false
    }

    override fun getShowUrl(channel: Channel, show: MediaItem, idx:Int): String? {
        // The channel's own "c" and "c-s" attributes take priority over the playlist-wide epgId
        // and altEpgId.
        val id = channel.getAttribute("c")?:epgId
        val sId = channel.getAttribute("c-s")?:altEpgId
        // The start time is moved forward by idx before the archive URL is built. The end time
        // stays as it is.
        return  buildArchiveUrl(channel.getUrl(), id, show.startTime + idx, show.endTime, null, sId, null)
    }

    override fun getArchiveHours(): Double {
        return durationHours ?:72.0
    }

    override fun isAuthorized(): Boolean {
        return true
    }

    companion object {
        @JvmStatic fun getUrl2(s:UrlPlaylist): String? {
            return s.url
        }

        /**
         * Days are multiplied by 24. The hours argument is divided by 3600, so it is really
         * seconds, and integer division drops any remainder. Days "7" gives 168 and hours "259200"
         * gives 72, so the stored value becomes max(current, 168). Text that isn't a number counts
         * as 0, and the stored depth never shrinks.
         */
        @JvmStatic fun updateDuration(s:UrlPlaylist, days:String?,  hours:String? ){
            var curMax = s.durationHours?:0.0
            val d = if (days != null) (TextUtils2.parseIntOrDefault(days, 0)*24) else 0
            val h = if (hours != null) (TextUtils2.parseIntOrDefault(hours, 0)/60/60) else 0
            s.durationHours = maxOf(curMax, max(d, h).toDouble())

        }

        @JvmStatic fun setArchive(s:UrlPlaylist, enabled:Boolean){
            s.archive = enabled
        }
    }
}
