/*
 * Keeps a tree of VOD items under rootItem, built from several sources. indexProvider loads one
 * source and tags every node with the source type as index and its id as level. It marks watched
 * shows from that source's stored watch log, then swaps the source's nodes into the tree under a
 * lock. loadChildren fills groups on demand and passes tags and watch marks down. Most other
 * methods only schedule work on TaskScheduler2.
 */
package app.channels

import android.app.Activity
import app.browse.model.NodeKind
import app.browse.model.TreeNode
import app.dlna.browse.MediaSource
import app.dlna.browse.ProviderSource
import app.dlna.browse.ReleaseNameParser
import app.config.AppSettings
import app.util2.TimeUtils
import studio.daldefen.ottnavigatou.database.FileStorage
import studio.daldefen.ottnavigatou.integration.Providers
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Walks the given items and all their descendants breadth-first,
 * skipping adult groups unless adult content is allowed or withAdult is set.
 */
private inline fun forEachAllVisible(source: List<TreeNode>, withAdult: Boolean = false, action: (TreeNode) -> Unit) {
	// Adult groups are shown only outside debug mode with DisableAdult off; when a group is
	// skipped, its children are never queued either.
	val showAdult = !TaskScheduler2.INSTANCE.isDebugMode() && !AppSettings.DisableAdult.isEnabled()
	val queue = LinkedList<TreeNode>(source)
	while (queue.isNotEmpty()) {
		val item = queue.remove()
		if (item.kind == NodeKind.GroupAdult && !showAdult && !withAdult) {
			continue
		}
		action(item)
		queue.addAll(item.children)
	}
}

class VodSyncManager : TaskScheduler() {
	/**
	 * Root of the merged tree; shutdown replaces it with a fresh empty group.
	 */
	var rootItem = ReleaseNameParser(null, NodeKind.Group)
	/**
	 * Keyed as "type_id", the same key applyWatchLog builds from a node's index and level.
	 */
	val watchLogs = ConcurrentHashMap<String, ArrayList<FileStorage.VodWatchLog.Data>>()
	val suggestions = CopyOnWriteArrayList<FileStorage.VodSuggest.Data>()
	
	override fun execute() {
		scheduleOnce(VodSuggestRefresher(this), 10000L)
	}
	
	override fun shutdown() {
		rootItem = ReleaseNameParser(null, NodeKind.Group)
		scheduleOnce(VodSuggestRefresher(this), 10000L)
	}
	
	/**
	 * Level 0 marks a node tied to no provider, such as a suggestion with pid 0, whose rawName is
	 * returned as the URL itself.
	 */
	fun resolveStreamUrl(vod: ReleaseNameParser, forPlayback: Boolean): String? {
		return if (vod.level != 0) {
			Providers.getInstanceForVod(vod)?.getVodUrl(vod, forPlayback)
		} else {
			vod.rawName
		}
	}
	
	/**
	 * Fetched children inherit vod's index and level, except inside hidden adult groups, whose
	 * subtrees forEachAllVisible skips. An unknown provider yields an empty list.
	 */
	fun loadChildren(vod: ReleaseNameParser): List<ReleaseNameParser> {
		val provider = Providers.findProvider(vod.level) ?: return emptyList()
		val list = provider.instance.getVodItems(vod)
		vod.children.addAll(list)
		vod.setKind(NodeKind.Group)
		list.forEach {
			it.parent = vod
		}
		forEachAllVisible(list) { subItem ->
			subItem.index = vod.index
			subItem.level = vod.level
		}
		applyWatchLog(vod.index, vod.level, list)
		return list
	}
	
	fun indexProvider(indexer: MediaSource) {
		val startTimeMs = System.currentTimeMillis()
		val startMessage = "Processing provider id=${indexer.id}"
		// statusLog is shared, so clearing it keeps only this run's messages.
		statusLog.clear()
		statusLog += "preparing"
		// Drops this source's old nodes and watch log before the slow load, so its stale items are
		// gone while loading.
		removeFromTree {
			it.index == indexer.type &&
					it.level == indexer.getId()
		}
		val key = "${indexer.type}_${indexer.getId()}"
		watchLogs.remove(key)
		val sourceItems = indexer.load()
		statusLog += "got ${sourceItems.size} top level items"
		if (sourceItems.isNotEmpty()) {
			statusLog += "reading meta data"
			val watchLog = (FileStorage.instance.load(
				"f_vod_wl_${indexer.type}_${indexer.getId()}"
			) as ArrayList<FileStorage.VodWatchLog.Data>?) ?: ArrayList()
			// The sort order decides which entry applyWatchLog's firstOrNull picks when several
			// entries match one episode.
			watchLog.sortWith(WatchLogComparator())
			watchLogs[key] = watchLog
			statusLog += "applying"
			// adult groups too, so that the next index run finds and removes them by these ids
			forEachAllVisible(sourceItems, withAdult = true) { subItem ->
				subItem.index = indexer.type
				subItem.level = indexer.getId()
			}
			applyWatchLog(indexer.type, indexer.getId(), sourceItems)
			// Runs of one source can overlap (a start indexes each provider twice at once): the nodes
			// that another run added meanwhile go, then this run's are added, in one step.
			synchronized(this) {
				removeFromTree {
					it.index == indexer.type &&
							it.level == indexer.getId()
				}
				if (AppSettings.VodMerge.isEnabled()) {
					// groups with the same kind and name from different providers are merged into one
					for (sourceItem in if (sourceItems.size == 1) sourceItems[0].children else sourceItems) {
						if (sourceItem.kind == NodeKind.DeferredGroup
							|| sourceItem.kind == NodeKind.Show
						) {
							rootItem.children.add(sourceItem)
							sourceItem.parent = rootItem
							continue
						}
						val existing = rootItem.children.firstOrNull {
							it.kind == sourceItem.kind && it.data.title.equals(sourceItem.data.title, ignoreCase = true)
						}
						if (existing == null) {
							rootItem.children.add(sourceItem)
							sourceItem.parent = rootItem
						} else {
							// A merged group mixes providers, so its tags go to 0. A later
							// removeFromTree for one source then removes only that source's
							// children from it, not the group.
							existing.index = 0
							existing.level = 0
							existing.children.addAll(sourceItem.children)
							sourceItem.children.forEach {
								it.parent = existing
							}
						}
					}
				} else {
					sourceItems.forEach {
						rootItem.children.add(it)
						it.parent = rootItem
					}
				}
			}
			// Flag 4096 is set once the tree has content; removeFromTree clears it when the root
			// empties.
			TaskScheduler2.INSTANCE.setFlag(4096, true)
		}
		val seconds = (System.currentTimeMillis() - startTimeMs) / 1000
		statusLog += "finished at ${TimeUtils.formatDateTime(System.currentTimeMillis())} took ${seconds}s"
		val doneMessage = "Processed provider id=${indexer.id} ${(System.currentTimeMillis() - startTimeMs) / 1000}s"
	}
	
	/**
	 * Only Show nodes are marked. An entry matches on lower-cased title, season and episode, plus
	 * subtitle ignoring case unless its name2 is null. The stored time is in seconds, so at = 1700
	 * becomes 1700000 ms. The method does nothing for empty items or an unloaded key.
	 */
	fun applyWatchLog(providerId: Int, categoryId: Int, items: List<TreeNode>) {
		if (items.isEmpty()) return
		watchLogs["${providerId}_$categoryId"]?.let { watchLog ->
			val watchLogMap = HashMap<String, ArrayList<FileStorage.VodWatchLog.Data>>(watchLog.size)
			watchLog.forEach {
				watchLogMap.getOrPut(it.name!!.toLowerCase()) { ArrayList() }.add(it)
			}
			forEachAllVisible(items) { subItem ->
				if (subItem.kind == NodeKind.Show) {
					watchLogMap[subItem.data.title.toLowerCase()]
						?.firstOrNull {
							it.season == subItem.data.season &&
									it.ep == subItem.data.episode &&
									it.name2.let { ep ->
										ep == null || ep.equals(subItem.data.subtitle, ignoreCase = true)
									}
						}
						?.let { found ->
							subItem.data.progress = 100
							subItem.data.timestamp = found.at * 1000L
						}
				}
			}
		}
	}
	
	fun vodPrefetchCache(activity: Activity, vod: ReleaseNameParser) {
		TaskScheduler2.INSTANCE.postDelayedWithContext(activity, 10, ShowOpener(this, vod, activity))
	}
	
	/**
	 * Walks breadth-first below the root, which is itself never tested; a matching node is
	 * detached and its subtree is not visited.
	 */
	inline fun removeFromTree(predicate: (TreeNode) -> Boolean) {
		val queue = LinkedList<TreeNode>(rootItem.children)
		while (queue.isNotEmpty()) {
			val item = queue.remove()
			if (predicate(item)) {
				item.parent?.children?.remove(item)
				item.parent = null
				continue
			}
			queue.addAll(item.children)
		}
		if (rootItem.children.isEmpty()) {
			TaskScheduler2.INSTANCE.setFlag(4096, false)
		}
	}
	
	/**
	 * This method and the next three only schedule work on TaskScheduler2 with delay 10.
	 */
	fun enqueueProvider(p: Providers.Provider) {
		runIndexer(ProviderSource(p))
	}
	
	fun runIndexer(indexer: MediaSource) {
		TaskScheduler2.INSTANCE.scheduleDelayed(10, ArchiveAction(this, indexer))
	}
	
	fun startProviderRefresh(p: Providers.Provider) {
		TaskScheduler2.INSTANCE.scheduleDelayed(10, ProviderRefreshTask(this, p))
	}
	
	fun reindexProvider(p: Providers.Provider) {
		TaskScheduler2.INSTANCE.scheduleDelayed(10, ProviderRemoveTask(this, p))
	}
	
	/**
	 * Rebuilds detached Show nodes from the stored suggestions on each call. Entries with pid 0
	 * are always kept and get level 0, so resolveStreamUrl returns their url directly.
	 */
	fun suggestionItems(): List<ReleaseNameParser> {
		val list = ArrayList<ReleaseNameParser>(suggestions.size)
		val ids = Providers.getProviders().map { it.id }
		for (data in suggestions) {
			// skip suggestions of providers that are no longer present
			if (data.pid != 0 && !ids.contains(data.pid)) {
				continue
			}
			val vod = ReleaseNameParser(null, NodeKind.Show)
			vod.index = data.type
			vod.level = data.pid
			vod.data.title = data.name
			vod.data.season = data.season
			vod.data.episode = data.ep
			vod.data.subtitle = data.name2
			vod.rawName = data.url
			vod.sourceName = data.marker
			list.add(vod)
		}
		return list
	}
	
	fun indexAllProviders() {
		// With flag 4 set, each provider whose template offers VOD gets a ProviderAdder; otherwise
		// RefreshAction is scheduled with delay 5000 instead.
		if (TaskScheduler2.INSTANCE.hasFlag(4)) {
			Providers.getProviders()
				.filter { !it.tpl.hasNoVod() }
				.forEach {
					TaskScheduler2.INSTANCE.scheduleDelayed(10, ProviderAdder(it, this))
				}
		} else {
			TaskScheduler2.INSTANCE.scheduleDelayed(5000, RefreshAction(this))
		}
	}
	
	companion object {
		/**
		 * Held in the companion, so all instances share one progress log.
		 */
		@JvmStatic val statusLog = ConcurrentLinkedQueue<String>()
	}
}
