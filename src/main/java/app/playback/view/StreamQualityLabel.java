package app.playback.view;

import app.config.AppSettings;
import app.playback.BasePlayer;
import app.player.input.PlaybackState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;

/**
 * Scheduled by the HUD after a channel change and every 30 ticks: puts the stream's quality where
 * the HUD reads its label (PlaybackState.lastUrl): the picture size for ShowStreamQuality "num"
 * (e.g. "1920x1080"), else its class (SD, HD, FHD, 4K); cleared while the size is unknown or the
 * setting is "none".
 */
public final class StreamQualityLabel extends Lambda<Unit> implements Function0<Unit> {
    public final PlayerHud hud;

    public StreamQualityLabel(PlayerHud hud) {
        super(0);
        this.hud = hud;
    }

    @Override
    public Unit invoke() {
        PlaybackState state = PlayerHud.getState(this.hud);
        BasePlayer player = state.activity.getVideoPlayer();
        String label = null;
        String mode = AppSettings.ShowStreamQuality.getValue();
        int height = player.getVideoHeight();
        if (!"none".equals(mode) && player.getVideoWidth() > 1 && height > 1) {
            // "num" shows the picture size; the default "text" the usual class name of that height.
            if ("num".equals(mode)) {
                label = player.getVideoWidth() + "x" + height;
            } else {
                label = height >= 2160 ? "4K" : height >= 1080 ? "FHD" : height >= 720 ? "HD" : "SD";
            }
        }
        state.lastUrl = label;
        return Unit.INSTANCE;
    }
}
