package player.vlc;

import f.j_2;

import org.videolan.libvlc.MediaPlayer;

/**
 * Releases the player it was given. resume() schedules it after that player has been detached and
 * stopped.
 */
public final class ReleasePlayerAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final MediaPlayer mediaPlayer;

    public ReleasePlayerAction(MediaPlayer mediaPlayer) {
        super(0);
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public Object a() {
        this.mediaPlayer.release();
        return j_2.a;
    }
}
