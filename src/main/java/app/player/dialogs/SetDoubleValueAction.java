/*
 * Menu action that sets the video player's playback speed to the value fixed when the action was
 * built, for example 1.5.
 */
package app.player.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetDoubleValueAction extends Lambda implements Function0 {
    public final PlayerMenuDialog owner;
    public final double value;

    public SetDoubleValueAction(PlayerMenuDialog owner, double value) {
        super(0);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object invoke() {
        this.owner.playbackState.activity.getVideoPlayer().setSpeed(this.value);
        return Unit.INSTANCE;
    }
}
