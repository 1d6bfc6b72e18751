/*
 * Receives the shows fetched for a channel and keeps those whose start day falls inside the load
 * window and that EpgLoader accepts. Each kept show gets its description parsed and is synced with
 * the programme parser before it is added to the shared state.
 */
package app.epg.loader

import app.browse.model.Channel
import app.browse.model.EpgRecord
import app.hints.ProgramParser
import app.util2.TimeUtils
import java.util.Locale

class EpgShowsLoader(
    val epgLoader: EpgLoader,
    val epgState: EpgLoader.EpgState,
    val epgSource: EpgSource,
    val description: DescriptionParser,
    val programParser: ProgramParser
) : EpgLoader.EpgCallback {

    override fun addShows(channel: Channel, shows: List<EpgRecord>) {
        if (shows.isEmpty()) return
        val channelId = channel.id
        // A channel without a tag is skipped entirely, because the tag type's priority is needed
        // for syncing.
        val epgId = channel.tag ?: return
        // The name is marked as loaded even if every show is later rejected.
        epgState.loadedSources[channel.name!!.lowercase(Locale.getDefault())] = true
        for (show in shows) {
            // index of the day the show starts in
            val dayInd = (show.start / TimeUtils.daysToMillis(1.0)).toInt()
            // Both bounds are shifted by loadTimeDays and both are inclusive.
            if (dayInd >= epgState.fromDay + epgState.loadTimeDays && dayInd <= epgState.toDay + epgState.loadTimeDays &&
                epgLoader.canAddRecord(epgState, channelId, show.start, show.end, epgSource.kind, dayInd)) {
                description.parseDescription(show)
                programParser.sync(show, epgId.type.priority)
                epgLoader.addRecord(epgState, show)
            }
        }
    }
}
