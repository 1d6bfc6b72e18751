package player.vlc;

import f.j_2;

import org.videolan.libvlc.MediaPlayer;

/**
 * Reads the current player when it runs, not when it is built; does nothing if there is none.
 */
public final class StopPlayerAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final VlcPlayer vlcPlayer;

    public StopPlayerAction(VlcPlayer vlcPlayer) {
        super(0);
        this.vlcPlayer = vlcPlayer;
    }

    @Override
    public Object a() {
        MediaPlayer player = VlcPlayer.accessMediaPlayer(this.vlcPlayer);
        if (player != null) {
            player.stop();
        }
        return j_2.a;
    }
}
