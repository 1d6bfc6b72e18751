/*
 * Flags a provider's channels that are new within the past week. It uses a stored map from
 * lower-case channel name to the second the channel was first seen, then schedules the updated map
 * to be saved.
 */
package app.channels

import app.browse.model.Channel
import app.database.SaveChannelMapAction
import app.playback.ChannelCategory
import studio.daldefen.ottnavigatou.database.FileStorage
import studio.daldefen.ottnavigatou.integration.Providers

class ProviderCacheLoader(
	val provider: Providers.Provider,
	val list: List<Channel>,
	val outer: ChannelStore.Loader,
	channels: ArrayList<Channel>
) : () -> Unit {
	override fun invoke() {
		// lower-case channel name -> time (seconds) the channel was first seen
		val watchLog = FileStorage.instance.load(
			"f_knch_p${provider.id}"
		) as HashMap<String, Int>? ?: HashMap()
		// On a first run every channel is recorded at 0, which is always older than a week, so
		// none is flagged.
		if (watchLog.isEmpty()) {
			list.forEach {
				watchLog[it.name!!.toLowerCase()] = 0
			}
		} else {
			val defTime = (System.currentTimeMillis() / 1000).toInt()
			// One week back in epoch seconds: 86400000 × 7 = 604800000 ms before now, divided by
			// 1000.
			val watchTime = (System.currentTimeMillis() -
					(86400000.0 * 7).toLong()) / 1000L
			list.forEach { app ->
				val key = app.name!!.toLowerCase()
				// An unseen name is stored with the current second, so it stays flagged for the
				// next seven days.
				val time = watchLog.getOrPut(key) { defTime }
				// channels that appeared within the last week are flagged as new
				if (app.tag?.type == ChannelCategory.Adult ||
					time <= watchTime
				) {
					return@forEach
				}
				outer.store.isStale = true
				app.locked = true
			}
		}
		TaskScheduler2.INSTANCE.scheduleDelayed(10, SaveChannelMapAction(provider.id, watchLog))
	}
}
