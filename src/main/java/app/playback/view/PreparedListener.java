/*
 * Runs when a NativePlayer's VideoView has prepared: stores the MediaPlayer so volume calls can
 * reach it, and silences it if the owner is muted.
 */
package app.playback.view;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener
{
    public final VideoPlayer.NativePlayer owner;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        VideoPlayer.NativePlayer.setPlayer(owner, mediaPlayer);
        if (owner.muted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
            VideoPlayer.NativePlayer.setMuted(owner, true);
        }
    }

    public PreparedListener(VideoPlayer.NativePlayer nativePlayer)
    {
        owner = nativePlayer;
    }
}
