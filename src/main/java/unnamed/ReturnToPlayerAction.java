/*
 * Both modes act on the captured StudioActivity. Mode 0 finishes it and then reads its screens. It
 * starts the player only when the first screen has a channel, sending mode 0 and that channel's id
 * as intent extras.
 */
package unnamed;

import android.content.Intent;

import app.browse.model.Channel;
import app.playback.view.VideoScreenView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.StudioActivity;

/**
 * Mode 0 closes the studio and reopens the player on the active channel. Mode 1 (the main menu
 * closed) shows the main menu again.
 */
public final class ReturnToPlayerAction extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final Object activity;

    public ReturnToPlayerAction(int mode, Object activity) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Channel channel = null;
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Any other mode throws a NullPointerException.
                throw null;
            }
            ((StudioActivity) this.activity).showMainMenu();
            return Unit.INSTANCE;
        }
        ((StudioActivity) this.activity).finish();
        // Only the first screen is used. An empty screen list, or a first screen with no channel,
        // leaves the studio finished with no player started.
        VideoScreenView videoScreenView = (VideoScreenView) kotlin.collections.CollectionsKt.firstOrNull(((StudioActivity) this.activity).getScreens());
        if (!(videoScreenView == null || (channel = videoScreenView.getChannel()) == null)) {
            Intent intentActivity = new Intent((StudioActivity) this.activity, PlayerActivity.class);
            intentActivity.putExtra("mode", 0);
            intentActivity.putExtra("channel", channel.getId());
            ((StudioActivity) this.activity).startActivity(intentActivity);
        }
        return Unit.INSTANCE;
    }
}
