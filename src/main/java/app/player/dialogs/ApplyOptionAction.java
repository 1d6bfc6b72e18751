/*
 * Wraps one EPG record choice as a no-argument Kotlin function, so a menu item can later hand that
 * record and its owning PlayerMenuDialog to PlayerMenuDialog.applyRecord.
 */
package app.player.dialogs;

import app.browse.model.EpgRecord;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyOptionAction extends Lambda implements Function0 {
    public final EpgRecord option;
    public final PlayerMenuDialog owner;

    public ApplyOptionAction(PlayerMenuDialog owner, EpgRecord option) {
        super(0);
        this.owner = owner;
        this.option = option;
    }

    @Override
    public Object invoke() {
        // Unit.INSTANCE is returned because Function0 callers expect an object result.
        PlayerMenuDialog.applyRecord(this.owner, this.option);
        return Unit.INSTANCE;
    }
}
