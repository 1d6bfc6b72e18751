/*
 * Fills a list adapter for a BrowseWidget according to state.mode, reading content from the
 * TaskScheduler2 caches. It then posts a GridFocusTask to the main looper with the index to focus,
 * or -1 when none was found. A mode other than 1, 3, 4 or 5 adds nothing and still posts -1.
 */
package app.player.dialogs

import android.os.Handler
import android.os.Looper
import app.browse.model.MediaItem
import app.channels.TaskScheduler2
import app.util.TextUtils2
import app.util2.ArchiveFilterCollector
import app.util2.TimeUtils
import app.util2.UiHelper
import app.ui.Breadcrumbs
import app.ui.ListArrayAdapter
import app.ui.TimetableAdapter
import java.util.TreeSet

class ContentLoader(@JvmField val state: BrowseWidget, val adapter: ListArrayAdapter) : Function0<Unit> {
    override fun invoke() {
        var idx = -1

        when (state.mode) {
            1 -> {
                // The filter path takes precedence over the breadcrumb saved in state.
                val path = state.filter
                    ?: state.state.breadcrumb

                idx = adapter.getDepth(path)
            }
            3 -> {
                val outer = TaskScheduler2.INSTANCE.getCache()
                val path = state.state.channel
                // Builds a path from the channel and the program it currently airs.
                val today = outer.getCurrentProgram(path)
                idx = adapter.getDepth(Breadcrumbs.FACTORY.build(path, null, today))


            }
            4 -> {
                val query = state.query ?: ""
                val numeric = listOf(query)

                val start = System.currentTimeMillis()
                // A TreeSet keeps the matches sorted and drops items that compare equal.
                val result = TreeSet<MediaItem>()
                if (TaskScheduler2.INSTANCE.hasFlag(2) && result.size < 100) {
                    TaskScheduler2.INSTANCE.getCache().forEachArchive(ArchiveFilterCollector(result, numeric));
                }

                val dur = ((System.currentTimeMillis() - start) / 1000).toInt()
                TextUtils2.noOpWithArgs(numeric.toString(), result.size, dur, "archives")
                adapter.addAll(result)
            }
            5 -> {
                val outer = TaskScheduler2.INSTANCE.getIoTasksAlt()
                val shows = outer.getPrograms(state.channel);
                val curr = if (state.channel == state.state.channel) state.state.show else null

                // This mode requires a TimetableAdapter, or the cast throws.
                val timetable = adapter as TimetableAdapter
                timetable.addAll(shows)
                var lastDate: String? = null
                for (i in 0 until shows.size) {
                    val programmItem = shows.get(i)
                    // The current show is matched only on the playing channel; otherwise the
                    // program covering now is chosen. Both range ends are inclusive, so at an
                    // exact boundary the later program wins by overwriting idx.
                    if (curr != null && programmItem.startMillis == curr.startMillis && programmItem == curr) {
                        idx = i
                    } else if (curr == null && System.currentTimeMillis() in programmItem.startMillis..programmItem.endMillis) {
                        idx = i
                    }

                    val fmt = TimeUtils.compactFormat.get()
                    val ts = programmItem.startMillis
                    val date = fmt.format(ts)
                    // Marks the first program of each new day. Starts at 23:00 and at 01:00 the
                    // next day give two entries, provided the programs come in time order.
                    if (date != lastDate) {
                        timetable.shownDays.add(ts)
                        lastDate = date
                    }
                }
            }
        }
        // idx is boxed in an IntRef for the task, which applies the focus on the main thread.
        val task = GridFocusTask(null, this, kotlin.jvm.internal.Ref.IntRef().apply { element = idx })
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = Handler(Looper.getMainLooper())
        }
        (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(task)
    }

}
