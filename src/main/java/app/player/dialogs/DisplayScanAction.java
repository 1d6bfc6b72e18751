/*
 * Menu action that passes a DisplayListCallback to PlayerActions.withPremium; that callback's
 * onDisplaysFound builds the display picker from whatever list it is given.
 */
package app.player.dialogs;

import app.util2.PlayerActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DisplayScanAction extends Lambda implements Function0 {
    public final PlayerMenuDialog owner;

    public DisplayScanAction(PlayerMenuDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        PlayerActions.INSTANCE.withPremium(new DisplayListCallback(this));
        return Unit.INSTANCE;
    }
}
