/*
 * Sets the audio of a newly shown screen, then schedules a studio layout refresh. The first screen
 * shown while no sound screen exists becomes the sound screen at full volume, and later ones start
 * muted. The refresh runs through ActivityRefreshTask, which calls layoutScreens and
 * updateOverlays.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util2.UiHelper;
import app.playback.view.VideoScreenView;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class StudioShowAction extends Lambda implements Function0 {
    public final StudioActivity $activity;
    public final VideoScreenView $screen;

    public StudioShowAction(StudioActivity studioActivity, VideoScreenView videoScreenView) {
        super(0);
        this.$activity = studioActivity;
        this.$screen = videoScreenView;
    }

    @Override
    public Object invoke() {
        // If two screens are shown in turn, the first gets volume 1.0 and becomes the sound
        // screen, and the second gets 0.0.
        if (this.$activity.getSoundScreen() == null) {
            this.$activity.setSoundScreen(this.$screen);
            this.$screen.getPlayer().setVolume(1.0f);
        } else {
            this.$screen.getPlayer().setVolume(0.0f);
        }
        FrameLayout layout = this.$activity.getHolder();
        // The holder is the guard view. A null holder posts the refresh without a view check.
        ActivityRefreshTask activityRefreshTask = new ActivityRefreshTask(layout != null ? new WeakReference(layout) : null, this);
        // The shared main handler is created on first use, with a local fallback if the field
        // reads null.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(activityRefreshTask);
        return Unit.INSTANCE;
    }
}
