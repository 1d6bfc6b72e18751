/*
 * Fills in missing EPG URLs: each channel from ChannelStore.filterChannels with no epgUrl and rank
 * 0 gets the URL ChannelIconsTable finds for its name, else for its alias, else for the first hit
 * among the user-mapped alternative names.
 */
package app.channels

import app.database.ChannelIconsTable
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.database.FileStorage

class EpgNameMatcher : Runnable {
	override fun run() {
		// user-defined mapping: lower-case channel name -> alternative EPG names
		val map = FileStorage.instance.load("f_uenm") as HashMap<String, HashSet<String>>? ?: HashMap()
		val db = MainApplication.AppAccessors.getDatabase().readableDatabase
		for (app in ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false, false, 2)
			.filter { it.epgUrl == null && it.rank == 0 }) {
			val url1 = ChannelIconsTable.findIconUrl(db, app.name) ?: ChannelIconsTable.findIconUrl(db, app.alias)
			if (url1 != null) {
				app.epgUrl = url1
			} else {
				// Channels whose lower-cased name has no mapping entry are left without a URL.
				val names = map[app.name!!.toLowerCase()] ?: continue
				for (name in names) {
					val found = ChannelIconsTable.findIconUrl(db, name)
					if (found != null) {
						app.epgUrl = found
						break
					}
				}
			}
		}
	}
}
