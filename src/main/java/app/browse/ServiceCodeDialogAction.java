/*
 * Opens a text input dialog for the service code on ConfigActivity. The entered text goes to
 * DealerCodeAction, which checks and stores it.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.player.dialogs.InputDialogBuilder;
import studio.daldefen.ottnavigatou.ConfigActivity;

public final class ServiceCodeDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final ConfigActivity $activity;

    public ServiceCodeDialogAction(ConfigActivity configActivity) {
        super(0);
        this.$activity = configActivity;
    }

    @Override
    public Unit invoke() {
        // DealerCodeAction enforces the 2-10 range in the title, counting characters of the
        // trimmed text. The other constructor arguments pass through as given.
        new InputDialogBuilder("Service code (2-10 digits)", true, 0, 4).show(this.$activity, new DealerCodeAction(this));
        return Unit.INSTANCE;
    }
}
