/*
 * Talks to an Xtream Codes style server through its player_api.php endpoint and turns the JSON
 * replies into live channels, catch-up and stream URLs, and a browsable tree of VOD and series
 * nodes. authenticate() must succeed before channels or VOD can be fetched; it caches its result
 * and may replace the base URI, allowed output formats and server timezone that the URL builders
 * use afterwards. fetchChannels goes authenticate, then loadLiveCategories, then fetchLiveStreams,
 * and records catch-up limits while it maps channels. VOD listing builds movie and series folders
 * at the root. Series episodes are loaded later through getVodItems(parent), and single movie
 * details are filled in lazily by validateVod.
 */
package studio.daldefen.ottnavigatou.integration.providers

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.channels.VodSyncManager
import app.browse.model.Channel
import app.browse.model.Tag
import app.browse.model.MediaItem
import app.browse.model.NodeKind
import app.http.HttpFetcher
import app.hints.PlaylistParser
import app.dlna.browse.ReleaseNameParser
import app.iptv.provider.DelegatingProvider
import app.config.AppSettings
import app.util2.TimeUtils
import app.util.TextUtils2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.domain.DTO
import java.util.ArrayList
import java.util.HashMap

class XtreamCodes(val host: String? = null, val port: Int = 0) : DelegatingProvider.UrlHelper() {

    /**
     * Gson fills these DTOs by field name, so the snake_case names have to match the JSON keys
     * exactly.
     */
    @DTO
    class AuthInfo {
        var user_info: UserInfo? = null
        var server_info: ServerInfo? = null
    }

    @DTO
    class UserInfo {
        var auth: Int = 0
        /**
         * Kept as a string; authenticate only compares it with "1".
         */
        var max_connections: String? = null
        var allowed_output_formats: List<String>? = null
        var status: String? = null
        var message: String? = null
        var password: String? = null
    }

    @DTO
    class ServerInfo {
        var url: String? = null
        var port: String? = null
        var server_protocol: String? = null
        var timezone: String? = null
    }

    @DTO
    class CatInfo {
        var category_id: String? = null
        var category_name: String? = null
    }

    @DTO
    class ChanInfo {
        var stream_id: Int = 0
        var name: String = ""
        var tv_archive: Int = 0
        var epg_channel_id: String? = null
        /**
         * Counted in days: fetchChannels multiplies it by 24 to get archive hours.
         */
        var tv_archive_duration: Int = 0
        var category_id: String? = null
        var stream_icon: String? = null
    }

    @DTO
    class VodStream {
        var name: String? = null
        var stream_id: Int = 0
        var category_id: String? = null
        var stream_icon: String? = null
        /**
         * Compared with a threshold in seconds in fetchVod, so it is read as epoch seconds.
         */
        var added: Int = 0
        /**
         * If the key is missing, this initializer value stays; fetchVod also falls back to "mp4"
         * when it is null.
         */
        var container_extension: String? = "mp4"
    }

    /**
     * The "n/A" defaults match what cleanPlot and parseList treat as empty, so a field left unset
     * ends up null.
     */
    @DTO
    class VodInfo{
        var genre: String? = "n/A"
        var plot: String? = "n/A"
        var cast: String? = ""
        var director: String? = ""
        var releasedate: String? = "n/A"
        var movie_image: String? = null
    }

    @DTO
    class VodInfoHolder{
        var info: VodInfo? = null
    }

    @DTO
    class Series {
        var name: String? = null
        var series_id: Int = 0
        var category_id: String? = null
        var cover: String? = null
        var plot: String? = null
        var cast: String? = null
        var director: String? = null
        var genre: String? = null
        /**
         * Unlike the other DTO fields this one is camelCase, so it binds only to a "releaseDate"
         * key.
         */
        var releaseDate: String? = null
    }

    /**
     * Set only when a login succeeds; a failed login leaves it false, so the next call asks the
     * server again.
     */
    private var authenticated: Boolean = false
    /**
     * Time in milliseconds of the last get_vod_info request, used by validateVod to space out
     * requests.
     */
    private var lastVodInfoFetch = 0L
    private var baseUri: Uri? = null
    private var username: String? = null
    private var password: String? = null
    private var liveCategories: List<CatInfo>? = null
    private var catchupAvailable: Boolean = false
    /**
     * Largest archive window in hours seen on any channel; fetchChannels only raises it.
     */
    private var catchupHours: Int = 0
    /**
     * Server timezone from authentication; getShowUrl uses it to format the timeshift start time.
     */
    private var timezoneOffset: String? = null
    /**
     * Stays at Int.MAX_VALUE unless the server reports exactly "1", which makes isReady refuse
     * recording.
     */
    private var maxConnections = Int.MAX_VALUE
    /**
     * Holds the rejected account status, such as "Expired", and is exposed through getCdnHost; a
     * successful login clears it.
     */
    private var statusMessage: String? = null
    private val inactiveStatuses = arrayOf("Expired", "Banned", "Disabled")
    /**
     * authenticate replaces this only with a non-empty list, so getStreamUrl can always fall back
     * to index 0.
     */
    private var allowedFormats: List<String> = arrayListOf("m3u8", "ts")

    override fun getStreamUrl(channel: Channel): String {
        // Every setting except "hls" maps to "ts".
        val tech = when (AppSettings.StreamTech.getValue()) {
            "hls" -> "hls"
            "ts" -> "ts"
            else -> "ts"
        }
        // The chosen format is used only if the server allows it. For example, with tech "hls" and
        // allowed formats ["ts"], m3u8 is rejected and allowedFormats[0] gives "ts".
        val format = when (tech) {
            "hls" -> if (allowedFormats.contains("m3u8")) "m3u8" else null
            "ts" -> if (allowedFormats.contains("ts")) "ts" else null
            else -> if (allowedFormats.contains(tech)) tech else null
        } ?: allowedFormats[0]
        // Produces base/live/username/password/<stream id>.<format>; channel.url holds the stream
        // id set in fetchChannels.
        return getBaseUri()?.buildUpon()?.appendPath("live")?.appendPath(getUsername())?.appendPath(getPassword())?.appendPath("${channel.url}.$format").toString()
    }

    /**
     * offset is in seconds and is added to the show start in milliseconds. The start is formatted
     * in the server timezone, and the duration is show.duration divided by 60 with integer
     * truncation, so 5430 becomes 90.
     */
    override fun getShowUrl(channel: Channel, show: MediaItem, offset: Int): String {
        val uri = getBaseUri() ?: return ""
        return uri.buildUpon()
            .appendPath("streaming")
            .appendPath("timeshift.php")
            .appendQueryParameter("username", getUsername())
            .appendQueryParameter("password", getPassword())
            .appendQueryParameter("stream", channel.url)
            .appendQueryParameter("start", TimeUtils.formatWithZone(show.startMillis + offset * 1000, timezoneOffset))
            .appendQueryParameter("duration", (show.duration / 60).toString())
            .toString()
    }

    /**
     * vod.extra holds the movie stream id that fetchVod stored. Once it is cleared, a later call
     * returns at the first line, so details are requested at most once per item.
     */
    override fun validateVod(vod: ReleaseNameParser) {
        // Items without an Int id, such as series episodes or movies already handled, are skipped.
        val vodId = vod.extra as? Int ?: return
        // throttle requests for VOD details
        if (lastVodInfoFetch + 1500L >= System.currentTimeMillis()) return
        val uri = getBaseUri() ?: return
        lastVodInfoFetch = System.currentTimeMillis()
        // This is cleared before the request, so a failed or empty reply still marks the item as
        // done. A call that returns early because of the 1500 ms throttle leaves extra set, so it
        // can be tried again.
        vod.extra = null
        val contents = HttpFetcher.readHttpData(uri.buildUpon()
            .appendPath("player_api.php")
            .appendQueryParameter("username", getUsername())
            .appendQueryParameter("password", getPassword())
            .appendQueryParameter("action", "get_vod_info")
            .appendQueryParameter("vod_id", vodId.toString())
            .toString(), null)
        // An empty info reply is a JSON array rather than an object, so it is caught here before
        // parsing into VodInfoHolder.
        if (contents == "{\"info\":[]}") return
        try {
            // Any parse or mapping error below falls into the catch, and the fields already
            // assigned stay as they are.
            val holder = Gson().fromJson(contents, VodInfoHolder::class.java) ?: return
            vod.data.categories = parseList(holder.info?.genre)
            vod.data.description = holder.info?.plot.cleanPlot()
            vod.data.actors = parseList(holder.info?.cast)
            vod.data.directors = parseList(holder.info?.director)
            // ageRating receives the year taken from the first four characters of the release
            // date.
            vod.data.ageRating = parseYear(holder.info?.releasedate)
            // A logo from the stream listing wins over the movie_image in the details.
            if (vod.data.logo == null)
                vod.data.logo = holder.info?.movie_image
        } catch (e: Exception) {
            TextUtils2.noOpThrowable(e)
        }
    }

    /**
     * Live playback is always allowed; recording needs more than one allowed connection.
     */
    override fun isReady(forRecord: Boolean): Boolean = !forRecord || maxConnections > 1

    /**
     * With a null parent this builds the root list: the movie folders, then the series folders.
     * With a series node as parent it returns that series' episodes.
     */
    override fun getVodItems(parent: ReleaseNameParser?): List<ReleaseNameParser> {
        if (!authenticate()) return ArrayList()
        if (parent == null) {
            val result = ArrayList<ReleaseNameParser>()
            result.addAll(fetchVod())
            // Pauses one second between the two groups of listing requests to the server.
            Thread.sleep(1000)
            result.addAll(fetchSeries())
            return result
        }
        // cachedValue is the series_id stored by fetchSeries on DeferredGroup nodes; the cast
        // below expects that Int.
        val seriesId = parent.cachedValue ?: return emptyList()
        val uri = getBaseUri() ?: return ArrayList()
        val result = ArrayList<ReleaseNameParser>()
        val text = HttpFetcher.readHttpData(uri.buildUpon()
            .appendPath("player_api.php")
            .appendQueryParameter("username", getUsername())
            .appendQueryParameter("password", getPassword())
            .appendQueryParameter("action", "get_series_info")
            .appendQueryParameter("series_id", (seriesId as Int).toString())
            .toString(), null)
        // A reply that is not a JSON object throws JSONException out of this method.
        val jsonObject = JSONObject(text)
        val seasonInfo = jsonObject.optJSONArray("seasons")
        val seriesObj = jsonObject.optJSONObject("info") ?: return emptyList()
        val allEpisodes = jsonObject.optJSONArray("episodes")
        val allEpisodesObj = jsonObject.optJSONObject("episodes")
        // Three reply shapes are handled: a seasons list with episodes as an array of arrays or an
        // object keyed by season number; episodes as an array with no seasons; or episodes as an
        // object with no seasons.
        if (seasonInfo != null && seasonInfo.length() != 0) {
            (0 until seasonInfo.length()).forEach { idx ->
                val seasonObj = seasonInfo.getJSONObject(idx)
                val seasonNumber = seasonObj.getInt("season_number")
                var episodes: JSONArray? = null
                // The cover falls back from cover_big, to a key literally named "season.cover", to
                // the series cover. Because the last fallback uses optString without a default, a
                // missing series cover gives an empty string.
                var seasonImage: String? = seasonObj.optString("cover_big", null)
                if (seasonImage == null)
                    seasonImage = seasonObj.optString("season.cover", null)
                if (seasonImage == null)
                    seasonImage = seriesObj.optString("cover")
                // With array-shaped episodes, season_number 2 reads inner array index 1. A number
                // of 0 or past the end falls through to the object lookup, and only if that object
                // exists.
                if (allEpisodes != null && seasonNumber in 1..allEpisodes.length())
                    episodes = allEpisodes.getJSONArray(seasonNumber - 1)
                else if (allEpisodesObj != null)
                    // optJSONArray gives null when this season has no key, so the season is
                    // skipped.
                    episodes = allEpisodesObj.optJSONArray(seasonNumber.toString())
                if (episodes != null)
                    addEpisodes(episodes, uri, seriesObj, seasonNumber, seasonImage, seasonObj, result)
            }
        } else if (allEpisodes != null) {
            (0 until allEpisodes.length()).forEach {
                // With no seasons list, each inner array passes season 0, so addEpisodes relies on
                // each episode's own "season" value.
                val episodes = allEpisodes.getJSONArray(it)
                addEpisodes(episodes, uri, seriesObj, 0, seriesObj.optString("cover"), null, result)
            }
        }
        else if (allEpisodesObj != null) {
            allEpisodesObj.keys().forEach {
                val seasonNumber = it
                val episodes = allEpisodesObj.getJSONArray(seasonNumber)
                addEpisodes(episodes, uri, seriesObj, TextUtils2.parseIntOrDefault(seasonNumber, 0), seriesObj.optString("cover"), null, result)
            }
        }
        return result
    }

    /**
     * Appends one Show node per episode that has a usable name. Its rawName is the playback URL
     * base/series/username/password/<id>.<container_extension>, with "mkv" when the extension is
     * missing.
     */
    @Throws(JSONException::class)
    fun addEpisodes(episodes: JSONArray, uri: Uri, seriesObj: JSONObject, seasonNumber: Int, seasonImage: String?, seasonObj: JSONObject?, result: ArrayList<ReleaseNameParser>) {
        (0 until episodes.length()).forEach { episodeIdx ->
            val episodeObj = episodes.getJSONObject(episodeIdx)
            val episodeDetailsObj = episodeObj.optJSONObject("info")
            val node = ReleaseNameParser(null, NodeKind.Show)
            node.rawName = uri.buildUpon()
                .appendPath("series")
                .appendPath(getUsername())
                .appendPath(getPassword())
                .appendPath(episodeObj.optString("id") + "." + episodeObj.optString("container_extension", "mkv"))
                .toString()
            // The series name is preferred over the episode's own info name; an episode with
            // neither is skipped entirely.
            val name = seriesObj.optString("name", null) ?: episodeDetailsObj?.optString("name", null)
            if (name != null) {
                node.data.title = name
                // optInt gives 0 when the key is missing, and that 0 is replaced by the season
                // passed in.
                node.data.season = episodeObj.optInt("season")
                if (node.data.season == 0)
                    node.data.season = seasonNumber
                node.data.episode = episodeObj.optInt("episode_num", 0)

                val epTitle = episodeObj.optString("title", null)
                // Keeps only the part after the code, so "Show - S01E02 - Pilot" becomes "Pilot".
                // If there is no second " - ", the empty fallback turns into null and the full
                // title is kept.
                node.data.subtitle = if (epTitle != null && epTitle.contains(" - S")) {
                    TextUtils2.trimToNull(epTitle.substringAfter(" - S").substringAfter(" - ", "")) ?: epTitle
                } else epTitle
                // Episode info without movie_image, or no info at all, uses the season image
                // chosen by the caller.
                val coverUrl = if (episodeDetailsObj == null) seasonImage else episodeDetailsObj.optString("movie_image", null) ?: seasonImage
                node.data.logo = coverUrl
                // optString without a default returns "" for a missing key, so trimToNull turns
                // blanks into null and the chain moves on to the season overview and then to the
                // series plot.
                node.data.description = TextUtils2.trimToNull(episodeDetailsObj?.optString("plot")) ?: TextUtils2.trimToNull(seasonObj?.optString("overview")) ?: seriesObj.optString("plot")
                node.data.actors = parseList(seriesObj.optString("cast"))
                node.data.directors = parseList(seriesObj.optString("director"))
                node.data.categories = parseList(seriesObj.optString("genre"))
                // Release year comes from the episode releasedate, then the season air_date, then
                // the series releaseDate, taking the first non-blank value.
                node.data.ageRating = parseYear(TextUtils2.trimToNull(episodeDetailsObj?.optString("releasedate")) ?: TextUtils2.trimToNull(seasonObj?.optString("air_date")) ?: seriesObj.optString("releaseDate"))
                // end is set to the episode length in seconds, or 0 when the info object or key is
                // missing.
                node.data.end = episodeDetailsObj?.optLong("duration_secs") ?: 0L
                result += node
            }
        }
    }

    /**
     * Null, blank and "n/A" in any letter case give null instead of an empty list.
     */
    fun parseList(value: String?): List<String>? {
        if (value == null || value.isBlank() || value.equals("n/A", true)) return null
        val list = ArrayList<String>()
        // Both '/' and ',' are turned into '.' before splitting, so "Drama/Action, Comedy" reaches
        // splitWords as "Drama.Action. Comedy".
        TextUtils2.splitWords(value.replace('/', ',').replace(',', '.'), list)
        return list
    }

    /**
     * Reads a leading four-character year: "2019-05-01" gives 2019. Anything shorter than four
     * characters gives 0, and a non-numeric prefix falls back to the 0 default.
     */
    fun parseYear(value: String?): Int = if (value == null) 0 else (if (value.length >= 4) TextUtils2.parseIntOrDefault(value.substring(0, 4), 0) else 0)

    /**
     * Builds a "Video" root folder with one child folder per category holding its movies. When any
     * movie was added in the last seven days, it also builds a root folder that holds second
     * copies of those movies.
     */
    private fun fetchVod(): ArrayList<ReleaseNameParser> {
        val uri = getBaseUri() ?: return ArrayList()
        val result = ArrayList<ReleaseNameParser>()

        val data: List<CatInfo> = try {
            VodSyncManager.statusLog.add("reading vod categories")
            val contents = HttpFetcher.readHttpData(uri.buildUpon()
                .appendPath("player_api.php")
                .appendQueryParameter("username", getUsername())
                .appendQueryParameter("password", getPassword())
                .appendQueryParameter("action", "get_vod_categories")
                .toString(), null)
            // Waits one second after each listing request before the next call to the server.
            Thread.sleep(1000)
            val parsed: List<CatInfo> = Gson().fromJson(contents, TypeToken.getParameterized(ArrayList::class.java, CatInfo::class.java).type)
            parsed
        } catch (e: Exception) {
            VodSyncManager.statusLog.add("error ${e.message}")
            TextUtils2.noOpThrowable(e)
            ArrayList()
        }
        // A failed or empty category request means no movie folders at all, even if streams exist.
        if (data.isEmpty()) {
            VodSyncManager.statusLog.add("no vod categories")
            return result
        }

        val videoFolder = ReleaseNameParser(null, NodeKind.Group)
        // The title comes from MainApplication.cache when present, otherwise "Video".
        videoFolder.setTitle(MainApplication.cache["vod-video"] ?: "Video")
        result += videoFolder

        val categories = HashMap<String, ReleaseNameParser>()
        // A category is added to the folder and to the id map only when it has both a name and an
        // id. With a duplicate id, both folders are added but the map keeps the later one.
        data.forEach { c ->
            val catFolder = ReleaseNameParser(videoFolder, NodeKind.Group)
            c.category_name?.also {
                catFolder.setTitle(it)
                c.category_id?.also {
                    categories[it] = catFolder
                    videoFolder.children.add(catFolder)
                }
            }
        }

        val recentStreams = ArrayList<VodStream>()

        // Epoch seconds seven days ago. For example, now = 1,700,000,000,000 ms minus 604,800,000
        // ms, divided by 1000, gives 1,699,395,200.
        val recentThreshold = (System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L) / 1000

        val streams: List<VodStream> = try {
            VodSyncManager.statusLog.add("reading vod streams")
            val contents = HttpFetcher.readHttpData(uri.buildUpon()
                .appendPath("player_api.php")
                .appendQueryParameter("username", getUsername())
                .appendQueryParameter("password", getPassword())
                .appendQueryParameter("action", "get_vod_streams")
                .toString(), null)
            Thread.sleep(1000)
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson<Any?>(contents, TypeToken.getParameterized(ArrayList::class.java, VodStream::class.java).type) as List<VodStream>
        } catch (e: Exception) {
            VodSyncManager.statusLog.add("error ${e.message}")
            TextUtils2.noOpThrowable(e)
            ArrayList()
        }

        streams.forEach { s ->
            try {
                // A stream with no category, or whose category was not kept above, is skipped;
                // each stream has its own try so one bad entry does not stop the loop.
                val category = categories[s.category_id ?: return@forEach] ?: return@forEach
                val name = s.name ?: return@forEach
                val streamId = s.stream_id.toString()
                val vod = ReleaseNameParser(category, NodeKind.Show)
                vod.data.title = name
                vod.data.logo = s.stream_icon
                vod.extra = s.stream_id
                vod.rawName = uri.buildUpon()
                    .appendPath("movie")
                    .appendPath(getUsername())
                    .appendPath(getPassword())
                    .appendPath("$streamId.${s.container_extension ?: "mp4"}")
                    .toString()
                category.children.add(vod)

                // Only streams that made it into a category folder can count as recently added.
                if (s.added > recentThreshold)
                    recentStreams += s
            } catch (e: Exception) {
                TextUtils2.noOpThrowable(e)
            }
        }

        if (recentStreams.isNotEmpty()) {
            // This folder is appended after the Video folder at the root, so the recent items show
            // up in both places.
            val recentFolder = ReleaseNameParser(null, NodeKind.Group)
            recentFolder.setTitle(MainApplication.getInstance().getString(R.string.category_recently_added))
            recentStreams.forEach { s ->
                val name = s.name ?: return@forEach
                val streamId = s.stream_id.toString()
                val vod = ReleaseNameParser(recentFolder, NodeKind.Show)
                vod.data.title = name
                vod.data.logo = s.stream_icon
                vod.extra = s.stream_id
                vod.rawName = uri.buildUpon()
                    .appendPath("movie")
                    .appendPath(getUsername())
                    .appendPath(getPassword())
                    .appendPath("$streamId.${s.container_extension ?: "mp4"}")
                    .toString()
                recentFolder.children.add(vod)
            }
            result += recentFolder
        }

        return result
    }

    /**
     * Mirrors fetchVod for series: a "Series" root folder, then category folders holding
     * DeferredGroup nodes. Their episodes are loaded later by getVodItems.
     */
    private fun fetchSeries(): ArrayList<ReleaseNameParser> {
        val uri = getBaseUri() ?: return ArrayList()
        val result = ArrayList<ReleaseNameParser>()

        val data: List<CatInfo> = try {
            VodSyncManager.statusLog.add("reading series categories")
            val contents = HttpFetcher.readHttpData(uri.buildUpon()
                .appendPath("player_api.php")
                .appendQueryParameter("username", getUsername())
                .appendQueryParameter("password", getPassword())
                .appendQueryParameter("action", "get_series_categories")
                .toString(), null)
            // This pause is 1500 ms, and no pause follows the final get_series request.
            Thread.sleep(1500)
            val parsed: List<CatInfo> = Gson().fromJson(contents, TypeToken.getParameterized(ArrayList::class.java, CatInfo::class.java).type)
            parsed
        } catch (e: Exception) {
            VodSyncManager.statusLog.add("error ${e.message}")
            TextUtils2.noOpThrowable(e)
            ArrayList()
        }
        if (data.isEmpty()) {
            VodSyncManager.statusLog.add("no series categories")
            return result
        }

        val videoFolder = ReleaseNameParser(null, NodeKind.Group)
        videoFolder.setTitle(MainApplication.cache["vod-series"] ?: "Series")
        result += videoFolder

        val categories = HashMap<String, ReleaseNameParser>()
        data.forEach { c ->
            val catFolder = ReleaseNameParser(videoFolder, NodeKind.Group)
            c.category_name?.also {
                catFolder.setTitle(it)
                c.category_id?.also {
                    categories[it] = catFolder
                    videoFolder.children.add(catFolder)
                }
            }
        }

        val seriesList: List<Series> = try {
            VodSyncManager.statusLog.add("reading series")
            val contents = HttpFetcher.readHttpData(uri.buildUpon()
                .appendPath("player_api.php")
                .appendQueryParameter("username", getUsername())
                .appendQueryParameter("password", getPassword())
                .appendQueryParameter("action", "get_series")
                .toString(), null)
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson<Any?>(contents, TypeToken.getParameterized(ArrayList::class.java, Series::class.java).type) as List<Series>
        } catch (e: Exception) {
            VodSyncManager.statusLog.add("error ${e.message}")
            TextUtils2.noOpThrowable(e)
            ArrayList()
        }

        seriesList.forEach { s ->
            val category = categories[s.category_id ?: return@forEach] ?: return@forEach
            val vod = ReleaseNameParser(category, NodeKind.DeferredGroup)
            // Stores the id that getVodItems reads back from cachedValue when this node is opened.
            vod.cachedValue = s.series_id
            // A series without a name is dropped here, before it is added to its category.
            vod.data.title = s.name ?: return@forEach
            vod.data.logo = s.cover
            vod.data.description = s.plot.cleanPlot()
            vod.data.actors = parseList(s.cast)
            vod.data.directors = parseList(s.director)
            vod.data.categories = parseList(s.genre)
            vod.data.ageRating = parseYear(s.releaseDate)

            category.children.add(vod)
        }

        return result
    }

    /**
     * Treats null, blank and "n/A" in any case as having no plot; otherwise returns the text
     * trimmed.
     */
    fun String?.cleanPlot(): String? = if (this == null || isBlank() || equals("n/A", true)) null else trim()

    override fun isSeekable(): Boolean = false
    override fun getArchiveHours(): Double = catchupHours.toDouble()
    /**
     * The EPG URL asks xmltv.php for one previous day and two following days for the same account.
     */
    override fun getReferer(): String? = getBaseUri()?.buildUpon()?.appendPath("xmltv.php")?.appendQueryParameter("username", getUsername())?.appendQueryParameter("password", getPassword())?.appendQueryParameter("prev_days", "1")?.appendQueryParameter("next_days", "2")?.toString()
    override fun isProtected(): Boolean = false
    override fun isCatchupEnabled(): Boolean = catchupAvailable
    /**
     * With a fixed host only login and password are needed; otherwise a URL is also required,
     * because getBaseUri has no other source.
     */
    override fun hasCredentials(): Boolean = if (host != null) (provider.login != null && provider.pass != null) else (provider.login != null && provider.pass != null && provider.url != null)
    /**
     * Returns the account status recorded when authenticate rejected the login, or null after a
     * successful login.
     */
    override fun getCdnHost(): String? = statusMessage
    override fun getStreamFormat(): String = if (AppSettings.StreamTech.getValue() == "hls") "hls" else "ts"

    /**
     * Any exception during the fetch is swallowed and gives an empty list.
     */
    override fun fetchChannels(): List<Channel> {
        try {
            if (!authenticate()) return ArrayList()
            if (!loadLiveCategories()) return ArrayList()
            val chans = fetchLiveStreams() ?: return ArrayList()
            // Reset on every fetch so it reflects only the current channel list, while
            // catchupHours keeps its highest value.
            catchupAvailable = false
            val folders = HashMap<String, Tag>()
            val result = ArrayList<Channel>()
            val defaultAttributes = HashMap<PlaylistParser.Attribute, String?>()

            for (c in chans) {
                val chName = c.name
                // tv_archive_duration 7 gives 168 hours.
                val archiveHours = c.tv_archive_duration * 24
                // Any channel with tv_archive == 1 can raise catchupHours, and
                // catchupHours is never lowered between fetches.
                if (c.tv_archive == 1) {
                    catchupAvailable = true
                    if (catchupHours < archiveHours)
                        catchupHours = archiveHours
                }
                // One attribute map is reused for every channel and cleared first, so a channel
                // with no matching category reaches buildCategory with an empty map.
                defaultAttributes.clear()
                // This scans every live category for each channel; if several entries share the
                // id, the last name wins. liveCategories is non-null here because
                // loadLiveCategories returned true above.
                liveCategories!!.forEach { lc -> if (lc.category_id == c.category_id) defaultAttributes[PlaylistParser.Attribute.GROUP_TITLE] = lc.category_name }
                val folder = buildCategory(defaultAttributes, folders)
                val channel = Channel()
                channel.setIdFromName(c.stream_id.toString(), chName)
                channel.name = chName
                channel.tag = folder
                // The bare stream id is stored as url; getStreamUrl and getShowUrl build the full
                // addresses from it.
                channel.url = c.stream_id.toString()
                channel.imageUrl = c.stream_icon
                channel.alias = TextUtils2.trimToNull(c.epg_channel_id)
                // Channels with any archive are flagged through hidden.
                channel.hidden = c.tv_archive > 0
                if (archiveHours > 0) {
                    // Archive hours converted to milliseconds: 168 hours gives 604,800,000.
                    channel.lastUpdated = 3600 * 1000 * archiveHours.toLong()
                }
                result += channel
            }
            return result
        } catch (e: Exception) {
            TextUtils2.noOpThrowable(e)
            return ArrayList()
        }
    }

    /**
     * Returns null rather than an empty list when the server sends nothing, so fetchChannels stops
     * early.
     */
    fun fetchLiveStreams(): List<ChanInfo>? {
        val uri = getBaseUri() ?: return null
        val jsonStr = HttpFetcher.readHttpData(uri.buildUpon().appendPath("player_api.php").appendQueryParameter("username", getUsername()).appendQueryParameter("password", getPassword()).appendQueryParameter("action", "get_live_streams").toString(), null)
        val list: List<ChanInfo>? = Gson().fromJson(jsonStr, TypeToken.getParameterized(ArrayList::class.java, ChanInfo::class.java).type)
        if (list == null || list.isEmpty()) return null
        return list
    }

    override fun isAuthorized(): Boolean = true

    /**
     * Logs in once with the credentials and caches success. It also applies the account limits,
     * allowed formats, server URL and timezone that the other methods use afterwards.
     */
    fun authenticate(): Boolean {
        if (authenticated) return true
        val uri = getBaseUri() ?: return false

        val jsonStr = HttpFetcher.readHttpData(uri.buildUpon()
            .appendPath("player_api.php")
            .appendQueryParameter("username", getUsername())
            .appendQueryParameter("password", getPassword())
            .toString(), null)

        val authInfo: AuthInfo = Gson().fromJson(jsonStr, AuthInfo::class.java)
        // This is applied before the auth check, so a single-connection limit sticks even when the
        // login is refused.
        if (authInfo.user_info?.max_connections == "1")
            maxConnections = 1
        // A missing user_info counts as a failed login, because null is not equal to 1.
        if (authInfo.user_info?.auth != 1)
            return false
        // Expired, banned or disabled accounts fail with their status saved for getCdnHost.
        if (inactiveStatuses.contains(authInfo.user_info?.status)) {
            statusMessage = authInfo.user_info?.status
            return false
        }
        statusMessage = null

        if (authInfo.user_info?.allowed_output_formats?.isEmpty() == false)
            allowedFormats = authInfo.user_info?.allowed_output_formats!!

        if (authInfo.server_info?.url.isNullOrBlank() == false && authInfo.server_info?.port.isNullOrBlank() == false && authInfo.server_info?.server_protocol.isNullOrBlank() == false) {
            baseUri = Uri.parse("${authInfo.server_info?.server_protocol}://${authInfo.server_info?.url}:${authInfo.server_info?.port}")
        }
        // Blank or missing timezones are stored as null.
        timezoneOffset = TextUtils2.trimToNull(authInfo.server_info?.timezone)
        authenticated = true
        return true
    }

    /**
     * Missing login or password become empty strings, so the URL builders always get a value.
     */
    val credentials: Pair<String, String> get() {
        val username = provider.login ?: ""
        val password = provider.pass ?: ""
        return Pair(username, password)
    }

    fun getBaseUri(): Uri? {
        return baseUri ?: if (host != null) Uri.parse("http://$host:$port")
        else if (provider.url != null) Uri.parse((provider.url ?: "").let { if (!it.contains("://")) "http://$it" else it }) else null
    }

    /**
     * The username and password fields take priority over the provider credentials when set.
     */
    fun getPassword(): String = password ?: credentials.second
    fun getUsername(): String = username ?: credentials.first

    /**
     * The first successful parse is cached, and later calls return true without a request.
     */
    fun loadLiveCategories(): Boolean {
        if (liveCategories != null)
            return true
        val uri = getBaseUri() ?: return false
        val jsonStr = HttpFetcher.readHttpData(uri.buildUpon()
            .appendPath("player_api.php")
            .appendQueryParameter("username", getUsername())
            .appendQueryParameter("password", getPassword())
            .appendQueryParameter("action", "get_live_categories")
            .toString(), null)
        try {
            liveCategories = Gson().fromJson<List<CatInfo>>(jsonStr, TypeToken.getParameterized(ArrayList::class.java, CatInfo::class.java).type)
        }
        catch (e: IllegalStateException) {
            // a malformed response leaves the categories unset
        }
        // Also false when the base URI is missing, since no request was made.
        return liveCategories != null
    }
}
