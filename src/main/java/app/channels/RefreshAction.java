/*
 * Zero-argument function object whose invocation calls indexAllProviders on the VodSyncManager
 * given at construction and returns Unit.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda implements Function0 {

    public final VodSyncManager repo;

    public RefreshAction(VodSyncManager repository) {
        super(0);
        this.repo = repository;
    }

    @Override
    public Object invoke() {
        this.repo.indexAllProviders();
        return Unit.INSTANCE;
    }

}
