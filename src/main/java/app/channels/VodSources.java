/*
 * Three VOD source settings, each with a leading number (only 1 passes for non-premium users) and
 * a trailing number given to PlaylistSource.
 */
package app.channels;

import java.util.List;

import app.config.AppSettings;
import kotlin.Triple;

public final class VodSources {

    static {
        Integer num = 3;
        sources = kotlin.collections.CollectionsKt.listOf(new Triple[]{new Triple(1, AppSettings.VodSource1, num), new Triple(2, AppSettings.VodSource2, 4), new Triple(num, AppSettings.VodSource3, 5)});
    }

    public static final List<Triple<Integer, AppSettings, Integer>> sources;
}
