/*
 * Task that frees one given MediaPlayer, so a caller can detach and stop a player now and release
 * its native side later or inline.
 */
package player.vlc;

import kotlin.Unit;

import org.videolan.libvlc.MediaPlayer;

public final class ReleasePlayerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MediaPlayer mediaPlayer;

    public ReleasePlayerAction(MediaPlayer mediaPlayer) {
        super(0);
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public Object invoke() {
        this.mediaPlayer.release();
        return Unit.INSTANCE;
    }
}
