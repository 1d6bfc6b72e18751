/*
 * Performs one stream switch: stops and frees the replaced player, publishes the new one on the
 * VlcPlayer, loads the URL into it, starts playback and sets its volume.
 */
package player.vlc;

import android.net.Uri;

import app.channels.TaskScheduler2;
import app.config.AppSettings;

import kotlin.Unit;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public final class PlayMediaAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final VlcPlayer vlcPlayer;
    public final MediaPlayer oldPlayer;
    public final MediaPlayer newPlayer;
    public final String streamUrl;

    public PlayMediaAction(VlcPlayer vlcPlayer, MediaPlayer mediaPlayer, MediaPlayer mediaPlayer2, String str) {
        super(0);
        this.vlcPlayer = vlcPlayer;
        this.oldPlayer = mediaPlayer;
        this.newPlayer = mediaPlayer2;
        this.streamUrl = str;
    }

    @Override
    public Object invoke() {
        // The replaced player is null on a first load; stopping it before release ends playback
        // before its native resources go.
        MediaPlayer mediaPlayer = this.oldPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        MediaPlayer mediaPlayer2 = this.oldPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        VlcPlayer.accessSetMediaPlayer(this.vlcPlayer, this.newPlayer);
        Media media = new Media(VlcPlayer.accessLibVlc(this.vlcPlayer), Uri.parse(this.streamUrl));
        this.newPlayer.setMedia(media);
        // This reference can go right after setMedia, which keeps its own.
        media.release();
        this.newPlayer.play();
        // Volume is 100 unless ManualVolume is on; then it is the value stored under "121", which
        // itself defaults to 100.
        int i = 100;
        if (AppSettings.ManualVolume.isEnabled()) {
            i = TaskScheduler2.INSTANCE.getMainTasks().getInt("121", 100);
        }
        this.newPlayer.setVolume(i);
        return Unit.INSTANCE;
    }
}
