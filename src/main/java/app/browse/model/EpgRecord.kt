/*
 * Holds one programme-guide entry: its time span, channel, title, description and descriptive
 * lists, serializable except for progress and timestamp. The constructors take either
 * pipe-separated strings, split by splitValues, or ready lists, normalized by normalizeList. Both
 * routes pass categories through expandGenres. splitValues memoizes results in the shared
 * splitCache, and expandGenres rewrites genre names through the companion's alias and prefix
 * tables under a single-permit semaphore. The getters turn a null list or description into an
 * empty value, and dupe copies a record onto another channel or shifted in time.
 */
package app.browse.model

import android.util.LruCache
import app.config.AppConfig
import studio.daldefen.ottnavigatou.utils.CompatUtils
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Semaphore
import kotlin.jvm.Transient
import kotlin.math.abs

open class EpgRecord : Serializable {
    @JvmField var start: Long = 0
    @JvmField var end: Long = 0

    @JvmField var channelId: String = "_"

    @JvmField var title: String = ""
    @JvmField var description: String? = null
    @JvmField var categories: List<String>? = null
    @JvmField var actors: List<String>? = null
    @JvmField var directors: List<String>? = null

    @JvmField var ageRating = 0
    @JvmField var season = 0
    @JvmField var episode = 0
    @JvmField var subtitle: String? = null
    @JvmField var countries: List<String>? = null
    @JvmField var rank = 0
    @JvmField var logo: String? = null
    /**
     * Transient keeps progress and timestamp out of Java serialization, so a deserialized record
     * has 0 in both.
     */
    @Transient
    @JvmField var progress = 0
    @JvmField var score = 0.0

    @Transient
    @JvmField var timestamp: Long = 0

    @Suppress("unused")
    constructor()

    constructor(start: Long, end: Long, channelId: String) {
        this.start = start
        this.end = end
        this.channelId = channelId
    }

    @Suppress("Unused")
    constructor(start: Long, end: Long, channelId: String,
                title: String,
                desc: String,
                categories: String?,
                actors: String?,
                directors: String?,
                ageRating: Int) :
            this(start, end, channelId) {
        this.start = start
        this.end = end
        this.channelId = channelId
        this.title = title
        this.description = desc
        // Categories are lowercased before expansion so that they can match the lowercase alias
        // keys; actors and directors keep their case.
        this.categories = expandGenres(splitValues(categories, true))
        this.actors = splitValues(actors, false)
        this.directors = splitValues(directors, false)
        this.ageRating = ageRating
    }

    @Suppress("Unused")
    internal constructor(start: Long, end: Long, channelId: String,
                         title: String,
                         desc: String,
                         categories: List<String>,
                         actors: List<String>,
                         director: List<String>,
                         ageRating: Int) :
            this(start, end, channelId) {
        this.title = title
        this.description = desc
        this.categories = expandGenres(normalizeList(categories, true))
        this.actors = normalizeList(actors, false)
        this.directors = normalizeList(director, false)
        this.ageRating = ageRating
    }

    fun getActors(): List<String> {
        return actors ?: emptyList()
    }

    fun setCategories(list: List<String>?) {
        categories = list
    }

    /**
     * The match ignores case. If value is already present, the same list comes back; otherwise a
     * new ArrayList copy with value appended is returned. A null or empty list gives a one-element
     * list, and the record itself is not changed.
     */
    fun addIfAbsent(list: List<String>?, value: String): List<String>? {
        if (list.isNullOrEmpty()) return listOf(value)
        for (el in list) {
            if (el.equals(value, true)) return list // short-circuit
        }
        val res = ArrayList(list)
        res.add(value)
        return res
    }

    @Suppress("NAME_SHADOWING")
    fun normalizeList(list: List<String>, lc: Boolean): List<String> {
        if (list.isNullOrEmpty()) {
            return emptyList()
        }
        val res = ArrayList<String>(list.size)
        list.forEach {
            // Lowercasing uses the default locale.
            res.add(if (lc) it.lowercase(Locale.getDefault()) else it)
        }
        return res
    }

    fun setCountries(countries: String) {
        this.countries = splitValues(countries, false)
    }

    fun splitValues(s: String?, asciiLowerCase: Boolean): List<String> {
        if (s.isNullOrEmpty()) {
            return emptyList()
        }
        var list: List<String>? = null
        // The "1" or "0" prefix keeps lowercased and case-preserving splits of the same text under
        // separate keys, e.g. "Drama|News" with lowercasing is cached under "1Drama|News" as
        // ["drama", "news"].
        val key = (if (asciiLowerCase) "1" else "0") + s
        splitCache[key]?.let {
            // The garbage collector may already have cleared the WeakReference, leaving list null
            // so the string is split again.
            list = it.get()
        }
        if (null == list) {
            list = (if (asciiLowerCase) s.lowercase(Locale.getDefault()) else s).split('|')
            // Only strings of at most 50 characters are cached; longer ones are split again on
            // every call.
            if (s.length <= 50) splitCache.put(key, WeakReference(list))
        }
        return list!!
    }

    fun getCategories(): List<String> {
        return categories ?: emptyList()
    }

    fun setLogo(logo: String?) {
        this.logo = logo
    }

    fun getCountries(): List<String> {
        return countries ?: emptyList()
    }

    fun getDescription(): String {
        return description ?: ""
    }

    fun getDirectors(): List<String> {
        return directors ?: emptyList()
    }

    fun getDuration(): Long {
        // abs keeps the duration non-negative even when end precedes start, e.g. start 5000 and
        // end 2000 give 3000.
        return abs(end - start)
    }

    fun getLogo(): String? {
        return logo
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    override fun toString(): String {
        val sb = StringBuilder("EpgRecord{")
        sb.append(title).append(" [")
            .append(getCategories()).append("] [")
            .append(getActors())
            .append("] [")
            .append(getDirectors())
            .append("] ")
            .append(ageRating).append(" [")
            .append(season)
            .append(".")
            .append(episode)
            .append(":")
            .append(subtitle ?: "")
            .append("}")
        return sb.toString()
    }

    fun dupe(channelId: String? = null, offsetHours: Int? = null): EpgRecord {
        // Hours become milliseconds and shift start and end alike, e.g. offsetHours 2 adds
        // 7,200,000 to each; a null offset leaves the times unchanged.
        val offsetMsecs = if (offsetHours != null) (offsetHours.toDouble() * 3_600_000).toLong() else 0
        val res = EpgRecord(start + offsetMsecs, end + offsetMsecs, channelId ?: this.channelId)
        res.title = title
        res.description = getDescription()
        // The getters substitute empty values for nulls, and the copy shares the list objects with
        // this record. progress, score and timestamp keep their defaults in the copy.
        res.categories = getCategories()
        res.actors = getActors()
        res.directors = getDirectors()
        res.ageRating = ageRating
        res.season = season
        res.episode = episode
        res.subtitle = subtitle
        res.countries = getCountries()
        res.rank = rank
        res.logo = logo
        return res
    }

    companion object {
        /**
         * The capacity is looked up in AppConfig.pollIntervals by the device memory class from
         * CompatUtils. Values are weak references, so cached lists can be reclaimed while their
         * keys remain.
         */
        val splitCache = LruCache<String, WeakReference<List<String>>>(AppConfig.pollIntervals[CompatUtils.getMemoryClass()])

        /**
         * Maps variant spellings of a genre to one canonical name. The keys are lowercase and
         * looked up exactly, so only lowercased input matches.
         */
        val genreAliases = hashMapOf(
            "биографический" to "биографическая",
            "детское" to "детский",
            "познавательное" to "познавательная",
            "познавательные" to "познавательная",
            "развлекательные" to "развлечения",
            "художественный фильм" to "фильм",
            "художественный сериал" to "сериал",
            "телесериал" to "сериал",
            "война" to "военный",
            "фильмы" to "фильм",
            "сериалы" to "сериал",
        )

        /**
         * A genre that starts with one of these keys, ignoring case, also gets that key's listed
         * base genres.
         */
        val genreCategories = hashMapOf(
            "художественный сериал" to arrayOf("сериал"),
            "драматический сериал" to arrayOf("сериал", "драма"),
            "криминальный сериал" to arrayOf("сериал", "криминал"),
        )

        /**
         * [expandGenres]
         */
        private val collectedGenres = hashSetOf<String>()

        /**
         * [expandGenres]
         */
        private val lock = Semaphore(1)

        @Suppress("Unused")
        fun expandGenres(list: List<String>): List<String> {
            if (list.isNullOrEmpty()) return list
            // If another call already holds the permit, the list is returned unexpanded instead of
            // waiting, because every call shares collectedGenres.
            if (!lock.tryAcquire()) return list
            try {
                collectedGenres.clear()
                var out = false
                list.forEach { genre ->
                    var mapped = false
                    // An alias stands in for the genre, and setting mapped stops the original name
                    // from also being added below.
                    genreAliases[genre]?.let {
                        collectedGenres.add(it)
                        out = true
                        mapped = true
                    }
                    run out@ {
                        genreCategories.forEach { (prefix, values) ->
                            if (genre.startsWith(prefix, true)) {
                                // A genre equal to a key contributes only that key's base genres,
                                // while a key followed by more words is kept in full as well.
                                val suffix = genre.substringAfter(prefix).trim()
                                if (suffix.isNotEmpty()) collectedGenres.add(genre)
                                collectedGenres.addAll(values)
                                mapped = true
                                out = true
                                // Only the first matching prefix applies.
                                return@out
                            }
                        }
                    }
                    if (!mapped) {
                        collectedGenres.add(genre)
                    }
                }
                // When nothing was aliased or prefix-matched, the input list comes back as is.
                // Otherwise the result is a copy of the hash set, with duplicates removed and no
                // guaranteed order.
                return if (out) collectedGenres.toList() else list
            } finally {
                // Releasing the permit in finally frees it even if the mapping throws.
                lock.release()
            }
        }
    }
}
