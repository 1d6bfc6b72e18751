package app.browse

import android.os.Handler
import android.os.Looper
import app.browse.model.Channel
import app.browse.model.MediaItem
import app.browse.model.TreeNode
import app.channels.TaskScheduler2
import app.dlna.browse.ReleaseNameParser
import app.player.dialogs.InputDialogBuilder
import app.util2.ArchiveCollector
import app.util2.ChannelCollector
import app.util2.DialogHelper
import app.util2.SearchMatcher
import app.util2.UiHelper
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import java.util.TreeSet

/**
 * Search section: channels, archived programmes and VOD items whose names contain the query.
 * remainingResults holds the voice recognition results, tried in turn until one finds something;
 * without them the query is asked for. The adapter's sourceId marks search mode.
 */
class SearchFragment : BrowseFragment() {
	@JvmField var remainingResults: List<String>? = null

	override fun getScreenName() = "search"

	override fun applyBreadcrumb() {
		if (remainingResults.isNullOrEmpty()) {
			InputDialogBuilder(null, false, R.string.menu_search, 0).show(requireActivity()) { query ->
				remainingResults = listOf(query)
				search()
			}
		} else {
			search()
		}
		listView.requestFocus()
	}

	private fun search() {
		val results = remainingResults ?: emptyList()
		TaskScheduler2.INSTANCE.scheduleDelayed(10) {
			var query: String? = null
			val found = ArrayList<Any>()
			for (result in results) {
				query = result
				val terms = listOf(result)
				val channels = TreeSet<Channel>()
				TaskScheduler2.INSTANCE.getCache().forEachChannel(null, ChannelCollector(emptyList<String>(), terms, channels) {})
				found.addAll(channels)
				// Archived programmes only when some provider has an archive.
				if (TaskScheduler2.INSTANCE.hasFlag(2)) {
					val archives = TreeSet<MediaItem>()
					TaskScheduler2.INSTANCE.getCache().forEachArchive(ArchiveCollector(archives, terms) {})
					found.addAll(archives)
				}
				val shows = HashSet<TreeNode>()
				SearchMatcher.INSTANCE.collectShows(shows, terms, TaskScheduler2.INSTANCE.getNetworkTasks().rootItem)
				// A film in two folders (its category and "Recently added") is one hit: one stream URL.
				found.addAll(shows.filterIsInstance<ReleaseNameParser>().distinctBy { it.rawName ?: it })
				if (found.isNotEmpty()) break
			}
			(UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post {
				if (isAdded) {
					adapter.clear()
					adapter.sourceId = query
					adapter.addAll(found)
					if (found.isEmpty()) {
						DialogHelper.INSTANCE.showToast(getString(R.string.future_show_sheet_search_none), null)
					} else {
						ViewUtils.scrollToPosition(listView, 0)
						listView.requestFocus()
					}
				}
			}
		}
	}
}
