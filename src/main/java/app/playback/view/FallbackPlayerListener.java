package app.playback.view;

import c.e.b.a.T;
import c.e.b.a.i.J;
import app.player.exo.ExoPlayerFactory;
import app.player.exo.MediaSourceFactory;
import kotlin.text.StringsKt;

/**
 * Added once when ExoPlayer is created. The retry reuses owner.url with source type 1, with no
 * channel and an unwrapped source.
 */
public final class FallbackPlayerListener extends ExoPlayerFactory.PlayerEventListener
{
    public final VideoPlayer.ExoPlayer owner;

    @Override
    public void handlePlayerError(Exception exc, Throwable throwable)
    {
        if ((exc instanceof J)) {
            String message = exc.getMessage();
            // the stream is an M3U playlist: load it again as source type 1
            if (message != null && StringsKt.contains((CharSequence)message, (CharSequence)"EXTM3U", false)) {
                // owner.player is read before each step, and any step is skipped while it is null.
                if (owner.player != null) {
                    T player = owner.player;
                    if (player != null)
                        player.b(false);
                }

                if (owner.player != null) {
                    T player = owner.player;
                    if (player != null) {
                        c.e.b.a.i.w source = MediaSourceFactory.buildMediaSource(owner.context, owner.url, 1, null);
                        player.a(source);
                    }
                }

                if (owner.player != null) {
                    T player = owner.player;
                    if (player != null)
                        player.a(true);
                }
            }
        }
    }

    public FallbackPlayerListener(VideoPlayer.ExoPlayer exoPlayer) {
        super();
        owner = exoPlayer;
    }
}
