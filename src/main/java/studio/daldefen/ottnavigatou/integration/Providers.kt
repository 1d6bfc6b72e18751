/*
 * Keeps the app's list of playback providers and stores it as a JSON array under the "providers"
 * key in SharedPreferences. load parses that array and keeps only entries whose type has a
 * template. Each kept entry gets a new ProviderBase from the template's creator, which is linked
 * back to it through setProvider. load, updateProvider and removeProvider each build a new list
 * and pass it to setProviders. setProviders swaps in the full list and the active subset, so the
 * lookup methods read those snapshots without taking the lock.
 */
package studio.daldefen.ottnavigatou.integration

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.playback.ProviderBase
import app.playback.ProviderConfig
import app.playback.XtreamCodesCreator
import app.playback.PlainCreator

import app.config.AppSettings
import app.database.SaveChannelIndexAction
import app.browse.model.Channel
import app.channels.TaskScheduler2
import app.dlna.browse.ReleaseNameParser

import app.util.TextUtils2

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.domain.DTO

import unnamed.GenericCreators

object Providers {

    /**
     * Replaced as a whole by setProviders and never edited in place. That lets lookups read it
     * without synchronizing.
     */
    @Volatile
    private var allProviders: List<Provider> = emptyList()
    /**
     * The entries of allProviders whose active flag is set. setProviders recomputes it after every
     * change.
     */
    @Volatile
    private var activeProviders: List<Provider> = allProviders

    /**
     * Gson skips transient fields, so instance and tpl never reach the JSON. Only the plain fields
     * and attrs are stored.
     */
    @JvmOverloads fun toJson2(source: List<Provider> = allProviders) : String = Gson().toJson(source)

    @DTO
    class Provider() {
        var type = ""
        var name = "?"
        // A concurrent map, so attrs can be read and written from several threads without the
        // registry lock.
        val attrs = ConcurrentHashMap<String, String>()
        var active = false
        var id = 0

        var url: String? = null
        var login: String? = null
        var pass: String? = null
        var token: String? = null
        var server: String? = null
        // Both fields are assigned only by load, by updateProvider or by passing tpl here. Reading
        // them earlier throws UninitializedPropertyAccessException.
        @Transient lateinit var instance : ProviderBase
        @Transient lateinit var tpl : ProviderConfig

        constructor(type : String, name: String, url: String? = null, login: String? = null, pass: String? = null,
                    token: String? = null, server: String? = null, tpl: ProviderConfig? = null) : this() {
            // id derived from the current time in seconds, offset by a fixed base
            id = abs((System.currentTimeMillis() / 1000).toInt() - 1562871850)
            this.type = type
            this.name = name
            this.url = url
            this.login = login
            this.pass = pass
            this.token = token
            this.server = server
            if (tpl != null) this.tpl = tpl
        }
        // Identity is the id alone. updateProvider relies on this to replace an entry that has the
        // same id but changed fields.
        override fun equals(other: Any?) : Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            return id == (other as Provider).id
        }
        override fun hashCode() = id
        override fun toString() = "$name {${type};${id}}"
    }

    fun getProviders(onlyActive: Boolean = true) = if (onlyActive) activeProviders else allProviders
    fun hasMultipleProviders() = activeProviders.size > 1
    fun getProviderForChannel(ch: Channel?, onlyActive: Boolean = true) = if (ch != null) findProvider(ch.providerId, onlyActive) else null
    /**
     * The parser's level value is used as the provider id.
     */
    fun getInstanceForVod(vod: ReleaseNameParser, onlyActive: Boolean = true) = findProvider(vod.level, onlyActive)?.instance
    fun getInstanceForChannel(ch: Channel?, onlyActive: Boolean = true) = if (ch != null) findProvider(ch.providerId, onlyActive)?.instance else null
    fun findProvider(id: Int, onlyActive: Boolean = true) = (if (onlyActive) activeProviders else allProviders).firstOrNull { id == it.id }

    /**
     * The lock stops two loads or updates from interleaving their list builds.
     */
    fun load(prefs: SharedPreferences) {
        synchronized(this) {
            var f = ArrayList<Provider>()
            val http = prefs.getString("providers", null)
            try {
                if (http != null) {
                    // The parameterized type is needed because a plain List class would lose the
                    // Provider element type to erasure.
                    val listType = TypeToken.getParameterized(ArrayList::class.java, Provider::class.java).type
                    for (p in Gson().fromJson<List<Provider>>(http, listType)) {
                        val tpl = getTemplate(p.type)
                        // Entries with an unknown type are dropped from memory. They also
                        // disappear from storage at the next save.
                        if (tpl != null) {
                            p.instance = tpl.creator.invoke()
                            p.tpl = tpl
                            p.instance.setProvider(p)
                            f.add(p)
                        }
                    }
                }
            } catch (e: Exception) {
                // Entries added before the exception stay in f. setProviders then gets null
                // preferences, so the stored JSON is left unchanged.
                TextUtils2.noOpThrowable(e)
            }
            setProviders(f, null)
        }
    }

    // registered configs take precedence over the built-in templates
    fun getTemplate(type: String) : ProviderConfig? = ProviderConfig.loadProviders().get(type)
            ?: templates.get(type)

    /**
     * apply() commits the edit asynchronously.
     */
    private fun writeJson(json: String, preferences: SharedPreferences) {
        (preferences.edit()).putString("providers", json).apply()
    }

    fun save(prefs: SharedPreferences) {
        writeJson(toJson2(), prefs)
    }

    /**
     * Returns false and changes nothing when the type has no template. Otherwise it creates a new
     * instance on every call.
     */
    fun updateProvider(p: Provider, preferences: SharedPreferences?) : Boolean {
        synchronized(this) {
            val tpl = getTemplate(p.type)
            if (tpl == null) return false
            p.tpl = tpl
            p.instance = tpl.creator.invoke()
            p.instance.setProvider(p)
            setProviders(ArrayList<Provider>().also { c ->
                for (existing in allProviders) {
                    // Matches by id, so the updated entry keeps its position in the list. A
                    // provider with a new id is appended at the end.
                    if (existing == p) {
                        c.add(p)
                    } else {
                        c.add(existing)
                    }
                }
                if (!c.contains(p)) {
                    c.add(p)
                }
            }, preferences)
        }
        return true
    }

    fun removeProvider(provider: Provider, prefs: SharedPreferences) : Boolean {
        synchronized(this) {
            // Works on a copy so that readers of the current snapshot never see a partial removal.
            val list = ArrayList<Provider>().apply { addAll(allProviders) }
            return list.remove(provider).also {
                if (it) {
                    val id = provider.id
                    // Schedules a SaveChannelIndexAction for the removed provider's id, with a
                    // delay of 10.
                    TaskScheduler2.INSTANCE.scheduleDelayed(
                            10, SaveChannelIndexAction(id))
                    setProviders(list, prefs)
                }
            }
        }
    }
    /**
     * allProviders is assigned before activeProviders. A reader between the two steps can see the
     * new full list alongside the old active list.
     */
    @Synchronized fun setProviders(list: ArrayList<Provider>, preferences: SharedPreferences?) {
        this.allProviders = list
        if (preferences != null) {
            writeJson(toJson2(allProviders), preferences)
        }
        this.activeProviders = allProviders.filter { it.active }.toList()
    }

    /**
     * The string is stored as-is before parsing. Entries that load rejects stay in the preferences
     * until the next save overwrites them.
     */
    fun importJson(json: String) {
        val preferences = AppSettings.prefs.getPreferences()
        writeJson(json, preferences)
        load(preferences)
    }

    /**
     * Built-in templates keyed by configId. getTemplate consults them only when
     * ProviderConfig.loadProviders has no entry for the type.
     */
    private val templates = listOf(
            ProviderConfig("_playlist", null, R.string.provider_generic, 0, GenericCreators.PLAYLIST, null, 1, null, null, null, null, null, 4010),
            ProviderConfig("_file", null, R.string.provider_generic, 0, GenericCreators.FILE, null, 16, null, null, null, null, null, 4010),
            ProviderConfig("_ottporg", null, R.string.provider_generic, 0, GenericCreators.OTTPORG, null, 5, null, null, null, null, null, 4010),
            ProviderConfig("_xc", "Xtream Codes", 0, 0, XtreamCodesCreator.INSTANCE, null, 3, null, null, null, null, null, 4012),
            ProviderConfig("_stalker", "Stalker Portal", 0, 0, PlainCreator.INSTANCE, null, 35, null, null, null, null, null, 4012)
    ).map { it.configId to it }.toMap()
}
