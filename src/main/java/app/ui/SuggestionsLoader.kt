/*
 * Collects suggested shows from archives and hands them to the main thread. Recent records are
 * grouped by lower-cased title and a look-back window is set. ShowFilter gets these with all
 * record titles and the Suggest setting, and fills a sorted set during forEachArchive. The loading
 * dialog is dismissed before any result is posted.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import app.browse.model.EpgRecord
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.player.dialogs.LoadingDialog
import app.util2.UiHelper
import studio.daldefen.ottnavigatou.MainApplication
import java.util.TreeSet

internal class SuggestionsLoader(val owner: BrowseAdapter2, val controller: LoadingDialog) : Function0<Unit> {
    override fun invoke() {
        val recent = TaskScheduler2.uiTasks.query(336, 10)
        // Without recent records there is nothing to match, so only the dialog is closed.
        if (recent.isEmpty()) {
            controller.dismiss()
            return
        }
        // Records grouped by lower-cased title
        val map = HashMap<String, MutableSet<EpgRecord>>()
        for (record in recent) {
            val title = record.title.toLowerCase()
            var records = map[title]
            if (records == null) {
                records = LinkedHashSet()
                map[title] = records
            }
            records.add(record)
        }
        // Window in milliseconds: 168 hours for premium, otherwise 3 hours, which gives
        // 10,800,000.
        val hours = if (MainApplication.getInstance().isPremium()) 168 else 3
        val ms = (3600000.0 * hours).toLong()
        val allRecords = TaskScheduler2.uiTasks.list()
        val set = allRecords.map { it.title.toLowerCase() }.toSet()
        val result = AppSettings.Suggest.getInt()
        val shows = TreeSet<Any>()
        TaskScheduler2.INSTANCE.getCache().forEachArchive(ShowFilter(set, allRecords, shows, result, map, ms))
        controller.dismiss()
        if (!shows.isEmpty()) {
            val runnable = DeferredAddRunnable(null, this, shows)
            // Post to the main thread through the shared handler
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = Handler(Looper.getMainLooper())
            }
            val handler = UiHelper.mainHandler
            (handler ?: Handler(Looper.getMainLooper())).post(runnable)
        }
    }
}
