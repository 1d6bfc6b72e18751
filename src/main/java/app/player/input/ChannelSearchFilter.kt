/*
 * Appends each channel whose lowercased name is close to the lowercased query to the shared
 * results list.
 */
package app.player.input

import app.browse.model.Channel
import app.util2.SearchMatcher
import kotlin.math.abs

class ChannelSearchFilter(
        private val query: String,
        private val results: MutableList<Channel>
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        // Names whose length differs from the query by 10 or more are skipped without measuring
        // distance.
        if (abs(query.length - channel.name.length) < 10) {
            val distance = SearchMatcher.editDistance(query.toLowerCase(), channel.name.toLowerCase())
            // A 10-character query accepts distance 2 (100*2/10 = 20) but rejects 3 (30).
            if (distance <= 1 || (query.isNotEmpty() && 100 * distance / query.length <= 20)) {
                results.add(channel)
            }
        }
    }
}
