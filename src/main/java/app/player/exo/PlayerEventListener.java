/*
 * Reacts to ExoPlayer state changes and errors for one ExoStreamPlayer. Ready applies the stream
 * metadata and ended reports "ended" to the activity. Errors are turned into user-facing messages,
 * except an unrecognized format that turns out to be a playlist, which stops the player and
 * schedules ReopenRequest to play the stream again as a file.
 */
package app.player.exo;

import app.channels.TaskScheduler2;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.net.ConnectException;

import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

public final class PlayerEventListener extends ExoPlayerFactory.PlayerEventListener {
    public final ExoStreamPlayer player;

    public PlayerEventListener(ExoStreamPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 3 is STATE_READY and 4 is STATE_ENDED; buffering and idle changes are ignored.
        if (playbackState != 3) {
            if (playbackState == 4) {
                ExoStreamPlayer.stateOf(this.player).activity.handleError("ended", true);
            }
        } else {
            this.player.applyMeta();
        }
    }

    @Override
    public void handlePlayerError(Exception exc, Throwable rootCause) {
        // The HTTP status code is read only from InvalidResponseCodeException; for other errors it
        // stays 0, so the HTTP branches cannot match.
        boolean isHttpError = exc instanceof HttpDataSource.InvalidResponseCodeException;
        int logMessage = 0;
        HttpDataSource.InvalidResponseCodeException httpError = isHttpError ? (HttpDataSource.InvalidResponseCodeException) exc : null;
        if (httpError != null) {
            logMessage = httpError.responseCode;
        }

        // The checks run in order: a refused connection first, then the listed missing-resource
        // and server codes, then any other code from 400 up; e.g. 503 takes the no-resource text
        // while 403 reaches the forbidden text, as "403 " followed by that message.
        if (rootCause instanceof ConnectException) {
            PlayerActivity.handleErrorDefault(ExoStreamPlayer.stateOf(this.player).activity, ExoStreamPlayer.stateOf(this.player).activity.getString(R.string.error_stream_not_reachable_no_connect), false, 2);
        } else if (isHttpError && (logMessage == 404 || logMessage == 405 || logMessage == 410 || logMessage == 500 || logMessage == 502 || logMessage == 503)) {
            PlayerActivity.handleErrorDefault(ExoStreamPlayer.stateOf(this.player).activity, logMessage + " " + ExoStreamPlayer.stateOf(this.player).activity.getString(R.string.error_stream_not_reachable_no_resource), false, 2);
        } else if (isHttpError && logMessage >= 400) {
            PlayerActivity.handleErrorDefault(ExoStreamPlayer.stateOf(this.player).activity, logMessage + " " + ExoStreamPlayer.stateOf(this.player).activity.getString(R.string.error_stream_not_reachable_forbidden), false, 2);
        } else if (exc instanceof UnrecognizedInputFormatException) {
            String message = exc.getMessage();
            if (message != null && kotlin.text.StringsKt.contains((CharSequence) message, (CharSequence) "EXTM3U", false)) {
                // A playlist came back where media was expected: reopen the stream as a file
                SimpleExoPlayer exoPlayer = this.player.exoPlayer;
                if (exoPlayer != null)
                    exoPlayer.stop(false);

                // The player is stopped before scheduling so the failing source does not keep
                // running while ReopenRequest resolves the URL.
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ReopenRequest(this), 1);
            } else {
                app.util.TextUtils2.noOpThrowable(exc);
                // Prefers the root cause's message; every error path reports with the same flag
                // false and code 2.
                String errorText = rootCause != null ? rootCause.getMessage() : exc.getMessage();

                PlayerActivity.handleErrorDefault(ExoStreamPlayer.stateOf(this.player).activity, errorText, false, 2);
            }

        } else {
            app.util.TextUtils2.noOpThrowable(exc);
            String errorText = rootCause != null ? rootCause.getMessage() : exc.getMessage();

            PlayerActivity.handleErrorDefault(ExoStreamPlayer.stateOf(this.player).activity, errorText, false, 2);

        }
    }
}
