/*
 * Recovers a VideoPlayer.ExoPlayer whose stream turns out to be an M3U playlist: on an
 * UnrecognizedInputFormatException whose message contains EXTM3U, the player is stopped, prepared
 * again from the owner's stored url with source type 1, and restarted. Other errors are ignored.
 */
package app.playback.view;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import app.player.exo.ExoPlayerFactory;
import app.player.exo.MediaSourceFactory;
import kotlin.text.StringsKt;

public final class FallbackPlayerListener extends ExoPlayerFactory.PlayerEventListener
{
    public final VideoPlayer.ExoPlayer owner;

    @Override
    public void handlePlayerError(Exception exc, Throwable throwable)
    {
        if ((exc instanceof UnrecognizedInputFormatException)) {
            // contains is called with ignoreCase false, so only the exact upper-case marker
            // matches.
            String message = exc.getMessage();
            // the stream is an M3U playlist: load it again as source type 1
            if (message != null && StringsKt.contains((CharSequence)message, (CharSequence)"EXTM3U", false)) {
                // Stops without reset; owner.url is the value saved by play.
                if (owner.player != null) {
                    SimpleExoPlayer player = owner.player;
                    if (player != null)
                        player.stop(false);
                }

                if (owner.player != null) {
                    SimpleExoPlayer player = owner.player;
                    if (player != null) {
                        // No media info is passed and the source is not clipped here.
                        MediaSource source = MediaSourceFactory.buildMediaSource(owner.context, owner.url, 1, null);
                        player.prepare(source);
                    }
                }

                if (owner.player != null) {
                    SimpleExoPlayer player = owner.player;
                    if (player != null)
                        player.setPlayWhenReady(true);
                }
            }
        }
    }

    public FallbackPlayerListener(VideoPlayer.ExoPlayer exoPlayer) {
        super();
        owner = exoPlayer;
    }
}
