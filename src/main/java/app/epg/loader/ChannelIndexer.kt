/*
 * Indexes each channel into the shared EpgState maps so programme records can later be matched to
 * it by id, name, alias, logo URL or keyword. Instances are one-argument functions, so they can be
 * passed straight to forEach over a channel list.
 */
package app.epg.loader

import app.browse.model.Channel
import java.util.Locale
import kotlin.jvm.internal.Lambda
import studio.daldefen.ottnavigatou.integration.Providers

class ChannelIndexer(
    val epgState: EpgLoader.EpgState,
    val channelsByKeywords: HashMap<String, HashSet<String>>
) : Lambda<Unit>(1), (Channel) -> Unit {

    override operator fun invoke(channel: Channel) {
        val provider = Providers.findProvider(channel.providerId)?.tpl
        if (provider?.hasFlagFour() == true) return

        // Only rank-zero channels are indexed, and the keyword lookup uses the same lowercased
        // name as the group key.
        if (channel.rank == 0) {
            epgState.channelsById[channel.id] = channel
            epgState.addToGroup(epgState.channelsByGroup, channel, channel.name!!.lowercase(Locale.getDefault()))
            channel.alias?.let {
                if (it.isNotEmpty())
                    epgState.addToGroup(epgState.channelsByGroup, channel, it.lowercase(Locale.getDefault()))
            }
            epgState.addToGroup(epgState.channelsByAlias, channel, channel.logoUrl)
            val keywords = channelsByKeywords[channel.name!!.lowercase(Locale.getDefault())]
            keywords?.forEach { epgState.addToGroup(epgState.channelsByGroup, channel, it) }
        }
    }
}
