/*
 * Comparator that casts both arguments to VodWatchLog.Data and orders them by ascending getAt
 * value; any other element type throws ClassCastException.
 */
package app.channels;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import studio.daldefen.ottnavigatou.database.FileStorage;

public final class WatchLogComparator<T>
		implements Comparator<T> {
	@Override
	public final int compare(T first, T second) {
		return ComparisonsKt.compareValues(Integer.valueOf(((FileStorage.VodWatchLog.Data)first).getAt()), Integer.valueOf(((FileStorage.VodWatchLog.Data)second).getAt()));
	}
}
