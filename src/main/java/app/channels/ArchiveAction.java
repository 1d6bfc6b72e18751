/*
 * Zero-argument function object that, when invoked, passes the MediaSource it was built with to
 * indexProvider on the stored VodSyncManager and returns Unit.
 */
package app.channels;

import app.dlna.browse.MediaSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArchiveAction extends Lambda implements Function0 {

    public final MediaSource action;
    public final VodSyncManager repo;

    public ArchiveAction(VodSyncManager repository, MediaSource source) {
        // An arity of 0 matches the Function0 interface.
        super(0);
        this.repo = repository;
        this.action = source;
    }

    @Override
    public Object invoke() {
        this.repo.indexProvider(this.action);
        return Unit.INSTANCE;
    }

}
