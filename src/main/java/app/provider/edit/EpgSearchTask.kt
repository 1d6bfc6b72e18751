/*
 * Runs as a no-argument function. It reads a cached list of names and removes the names stored for
 * the holder's category. It then sorts the rest, groups them by first character and posts a
 * GroupDialogRunnable with those groups to the main thread. If the cached list is missing or
 * empty, it posts a ShowNoGuideRunnable instead and stops.
 */
package app.provider.edit

import android.os.Handler
import android.os.Looper
import app.database.FileCache
import app.util2.UiHelper
import studio.daldefen.ottnavigatou.database.FileStorage
import java.util.Locale

class EpgSearchTask(
    @JvmField val holder: ShowDialogLambda,
) : () -> Unit {

    override fun invoke() {
        val epgCategory = holder.category.name.lowercase(Locale.getDefault())

        val epgNames = ((FileCache.INSTANCE.readEntry("epg_names", ".cache") as? FileCache.CacheEntry)?.data
                as? ArrayList<String>) ?: arrayListOf()

        if (epgNames.isEmpty()) {
            val task = ShowNoGuideRunnable(null)
            // The shared UiHelper.mainHandler is created on first use and then reused; the same
            // pattern appears before the final post.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = Handler(Looper.getMainLooper())
            }
            (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(task)
            return
        }

        // drop the names stored for this category
        val foundInEpg = (FileStorage.instance.load("f_uenm") as HashMap<String, HashSet<String>>?)
            ?.get(epgCategory) ?: HashSet()

        epgNames.removeAll(foundInEpg)

        epgNames.sort() // capital first, then lowercase

        val splitGroups = LinkedHashMap<String, ArrayList<String>>(30)
        epgNames.forEach {
            val key: String = it[0].toString()
            // The LinkedHashMap keeps keys in sorted order, so the names "Beta", "Alpha" and
            // "apple" become groups A, B and a, in that order.
            splitGroups.getOrPut(key) { ArrayList(30) }.add(it)
        }

        val task = GroupDialogRunnable(null, this, epgCategory, splitGroups)

        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = Handler(Looper.getMainLooper())
        }
        (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(task)
    }
}
