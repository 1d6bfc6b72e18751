/*
 * Describes one EPG feed by a kind code, an optional URL and an optional provider id, and builds
 * the ordered, deduplicated set of feeds to load. Equality ignores kind. Two sources match when
 * their channel ids match and their URLs are equal, or when both URLs start with "http" and are
 * the same after "://", so the http and https forms of one address collapse. hashCode uses only
 * channelId, which stays consistent with that equality.
 */
package app.epg.loader

import android.preference.PreferenceManager
import app.config.AppSettings
import app.util.TextUtils2
import app.BuildConfig
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.integration.Providers
import java.util.Locale

data class EpgSource(@JvmField val kind: Int, @JvmField val url: String? = null, @JvmField val channelId: Int? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EpgSource
        if (channelId != other.channelId) return false
        // Because kind is not compared, the LinkedHashSet keeps the first source added for a
        // matching URL and channel id.
        if (url != other.url) {
            return if (url?.startsWith("http") == true && other.url?.startsWith("http") == true) {
                url.substringAfter("://") == other.url.substringAfter("://")
            } else false
        }
        return true
    }

    override fun hashCode(): Int {
        return channelId ?: 0
    }

    override fun toString(): String {
        return "EPG {$kind/$url}"
    }

    companion object {

        /**
         * Insertion order sets the result order: per-provider sources first, then built-in feeds
         * unless only manual EPG is enabled, then user slots, then one last built-in feed.
         */
        @JvmStatic fun collectSources(): Collection<EpgSource> {
            val pref = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
            val defaultLanguage = AppSettings.prefs.getDefaults()[AppSettings.Language.key] as String? ?: Locale.getDefault().language
            val languageCode = pref.getString(AppSettings.Language.key, defaultLanguage) ?: defaultLanguage
            val onlyManualEpg = AppSettings.OnlyManualEPG.isEnabled()
            val tpls = Providers.getProviders()

            val epgs = LinkedHashSet<EpgSource>()

            // Built-in feeds are added when the language is ru or when any provider template lacks
            // flag one.
            val hasNonRuMotions = languageCode == "ru" || tpls.any { !it.tpl.hasFlagOne() }

            for (tpl in tpls) {
                if (!tpl.tpl.hasFlag32768() && !tpl.tpl.hasFlagFour()) {
                    if (tpl.instance.isProtected())
                        epgs.add(EpgSource(3, null, tpl.id))
                    val iptvxEpgUrl = tpl.instance.getReferer()
                    if (iptvxEpgUrl != null)
                        epgs.add(EpgSource(2, iptvxEpgUrl, tpl.id))
                    val customEpgUrl = tpl.attrs["epg"] as String?
                    if (customEpgUrl != null)
                        epgs.add(EpgSource(20, customEpgUrl, tpl.id))
                }
            }

            if (!onlyManualEpg) {
                if (hasNonRuMotions) epgs.add(EpgSource(1, "http://epg.it999.ru/edem${if (BuildConfig.FLAVOR == "pm") "_full" else ""}.xml.gz"))
                if (hasNonRuMotions) epgs.add(EpgSource(5, "https://iptvx.one/epg/epg.xml.gz"))
            }
            // Non-premium installs read only the first three user slots and premium installs up to
            // 100; blank values trim to null and are skipped.
            for (setting in EpgConstants.userEpgSlots.take(if (MainApplication.getInstance().isPremium()) 100 else 3)) {
                TextUtils2.trimToNull(setting.value)?.let {
                    epgs.add(EpgSource(16, it))
                }
            }

            if (!onlyManualEpg) {
                if (hasNonRuMotions) epgs.add(EpgSource(7, "http://programtv.ru/xmltv.xml.gz"))
            }

            return epgs
        }
    }
}
