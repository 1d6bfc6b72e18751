/*
 * Sorts elements by the edit distance from the lowercased query to each lowercased channel name,
 * so smaller distances come first.
 */
package app.player.input

import app.browse.model.Channel
import app.util2.SearchMatcher
import java.util.Comparator

class ChannelMatchComparator<T>(
        private val query: String
) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Both elements are cast to Channel, so any other element type throws.
        return compareValues(
                SearchMatcher.editDistance(query.toLowerCase(), (o1 as Channel).name.toLowerCase()),
                SearchMatcher.editDistance(query.toLowerCase(), (o2 as Channel).name.toLowerCase())
        )
    }

}
