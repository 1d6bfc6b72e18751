/*
 * Casts the UpdateCheckListener's manager field to a Play Core AppUpdateManager and calls
 * completeUpdate, which installs an already downloaded update; any other type in that field throws
 * ClassCastException.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelAction extends Lambda implements Function0 {
    public final UpdateCheckListener holder;

    public CancelAction(UpdateCheckListener updateCheckListener) {
        super(0);
        this.holder = updateCheckListener;
    }

    @Override
    public Object invoke() {
        ((com.google.android.play.core.appupdate.AppUpdateManager) this.holder.manager).completeUpdate();
        return Unit.INSTANCE;
    }
}
