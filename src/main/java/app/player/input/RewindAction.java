/*
 * Turns an integer step count into a channel-switch state on the player activity, stamps a
 * last-position time and shows overlay 4.
 */
package app.player.input;

import kotlin.Unit;

public final class RewindAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PlayerInputHandler session;

    public RewindAction(PlayerInputHandler session) {
        super(1);
        this.session = session;
    }

    @Override
    public Object invoke(Object o) {
        int targetPosition = ((Number) o).intValue();

        // Multiplying by 60000 and dividing by 20000 is a factor of 3: 5 gives 15.
        session.activity.setChannelSwitchState((int) (targetPosition * 60000 / 20000L));
        session.activity.setLastPosition(System.currentTimeMillis() - 1000L);
        session.activity.getOverlayLayer().show(4);
        return Unit.INSTANCE;
    }
}
