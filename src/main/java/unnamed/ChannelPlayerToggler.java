/*
 * Runs one of three studio actions for a captured video screen: mode 0 maximizes it, mode 1 moves
 * sound to it, and mode 2 removes it from the activity. Modes 0 and 1 hand sound over the same
 * way. The activity's current sound screen is muted to volume 0 and the target is played at volume
 * 1, so the previous sound screen is silenced as the new one takes over.
 */
package unnamed;

import app.playback.view.VideoPlayer;
import app.playback.view.VideoScreenView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class ChannelPlayerToggler extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final Object playerItem;
    public final Object activity;

    public ChannelPlayerToggler(int mode, Object activity, Object playerItem) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.playerItem = playerItem;
    }

    @Override
    public final Unit invoke() {
        VideoPlayer player;
        VideoPlayer player2;
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode != 2) {
                    // Any mode other than 0, 1 or 2 throws a NullPointerException here.
                    throw null;
                }
                ((StudioActivity) this.activity).removeScreen((VideoScreenView) this.playerItem);
                return Unit.INSTANCE;
            }
            VideoScreenView primaryView = ((StudioActivity) this.activity).getSoundScreen();
            // The current sound screen or its player may be null, for example when no screen has
            // sound yet; then nothing is muted and the target still gets volume 1.
            if (!(primaryView == null || (player2 = primaryView.getPlayer()) == null)) {
                player2.setVolume(0.0f);
            }
            ((StudioActivity) this.activity).setSoundScreen((VideoScreenView) this.playerItem);
            ((VideoScreenView) this.playerItem).getPlayer().setVolume(1.0f);
            return Unit.INSTANCE;
        }
        app.util.TextUtils2.logStudioAction("maximize");
        // If the screen being maximized already has the sound, the mute-and-swap step is skipped.
        // Otherwise maximizing also moves the sound to it before the layout is redone.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(((StudioActivity) this.activity).getSoundScreen(), (VideoScreenView) this.playerItem)) {
            VideoScreenView primaryView2 = ((StudioActivity) this.activity).getSoundScreen();
            if (!(primaryView2 == null || (player = primaryView2.getPlayer()) == null)) {
                player.setVolume(0.0f);
            }
            ((VideoScreenView) this.playerItem).getPlayer().setVolume(1.0f);
            ((StudioActivity) this.activity).setSoundScreen((VideoScreenView) this.playerItem);
        }
        ((StudioActivity) this.activity).setMaximizedScreen((VideoScreenView) this.playerItem);
        ((StudioActivity) this.activity).layoutScreens();
        return Unit.INSTANCE;
    }
}
