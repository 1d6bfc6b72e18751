/*
 * Indexes one configured playlist source into the refresher's VodSyncManager.
 */
package app.channels;

import app.dlna.browse.PlaylistSource;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.config.AppSettings;

public final class SourceSuggestTask extends Lambda implements Function0 {
    public SourceSuggestTask(String str, Triple source, VodSuggestRefresher refresher) {
        super(0);
        this.query = str;
        this.source = source;
        this.refresher = refresher;
    }

    @Override
    public Object invoke() {
        // Builds the PlaylistSource from the trimmed setting text, the triple's third number and
        // "#" plus its first; for the triple (2, VodSource2, 4) the last two arguments are 4 and
        // "#2".
        refresher.cache.indexProvider(new PlaylistSource(this.query, ((Number) source.getThird()).intValue(), "#" + ((Number) source.getFirst()).intValue()));
        return Unit.INSTANCE;
    }

    public final String query;
    public final Triple<Integer, AppSettings, Integer> source;
    public final VodSuggestRefresher refresher;
}
