/*
 * Two callbacks that call PlayerActions.playArchive on the captured PlaybackState and differ only
 * in the boolean: kind 0 passes false and kind 1 passes true. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import app.player.input.PlaybackState;
import app.util2.PlayerActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetOptionAction extends Lambda implements Function0 {
    public final int kind;
    /**
     * Must be a PlaybackState for both kinds, or invoke throws ClassCastException.
     */
    public final Object target;

    public SetOptionAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                PlayerActions.INSTANCE.playArchive((PlaybackState)target, false);
                return Unit.INSTANCE;
            case 1:
                PlayerActions.INSTANCE.playArchive((PlaybackState)target, true);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
