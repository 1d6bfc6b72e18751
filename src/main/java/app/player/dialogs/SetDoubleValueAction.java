package app.player.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passes a fixed value to the player when invoked. Nothing is stored.
 */
public final class SetDoubleValueAction extends Lambda implements Function0 {
    public final PlayerHost owner;
    public final double value;

    public SetDoubleValueAction(PlayerHost owner, double value) {
        super(0);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object invoke() {
        this.owner.playback.activity.getPlayer().setValue(this.value);
        return Unit.INSTANCE;
    }
}
