/*
 * Kotlin no-argument function that has the refresher's VodSyncManager index a new
 * DlnaContentSource and returns Unit; VodSuggestRefresher schedules it when DEFAULT_SUGGEST is
 * enabled.
 */
package app.channels;

import app.dlna.browse.DlnaContentSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultSuggestTask extends Lambda implements Function0 {
    public DefaultSuggestTask(VodSuggestRefresher refresher) {
        super(0);
        this.refresher = refresher;
    }

    @Override
    public Object invoke() {
        refresher.cache.indexProvider(new DlnaContentSource());
        return Unit.INSTANCE;
    }

    public final VodSuggestRefresher refresher;
}
