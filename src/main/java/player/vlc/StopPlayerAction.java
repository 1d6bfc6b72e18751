/*
 * Task that stops whichever MediaPlayer the VlcPlayer holds when it runs; if none is set by then
 * it does nothing, and the player is not freed.
 */
package player.vlc;

import kotlin.Unit;

import org.videolan.libvlc.MediaPlayer;

public final class StopPlayerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final VlcPlayer vlcPlayer;

    public StopPlayerAction(VlcPlayer vlcPlayer) {
        super(0);
        this.vlcPlayer = vlcPlayer;
    }

    @Override
    public Object invoke() {
        MediaPlayer player = VlcPlayer.accessMediaPlayer(this.vlcPlayer);
        if (player != null) {
            player.stop();
        }
        return Unit.INSTANCE;
    }
}
