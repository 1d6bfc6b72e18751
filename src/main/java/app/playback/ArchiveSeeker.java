/*
 * Delayed callback for an archive switch: when run, it sets the activity's channel switch state to
 * the offset divided by 20000 (50000 gives 2) and its last position to one second before now.
 */
package app.playback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArchiveSeeker extends Lambda implements Function0 {
    public final BasePlayer player;
    public final long time;

    public ArchiveSeeker(BasePlayer player, long time) {
        super(0);
        this.player = player;
        this.time = time;
    }

    @Override
    public Object invoke() {
        this.player.state.activity.setChannelSwitchState((int) (this.time / 20000L));
        this.player.state.activity.setLastPosition(System.currentTimeMillis() - ((long) 1000));
        return Unit.INSTANCE;
    }
}
