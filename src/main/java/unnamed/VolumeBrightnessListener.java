/*
 * Reacts to progress changes from a VerticalSeekBar on the PlayerLayerOverlayView held in $this.
 * Id 0 drives window brightness and id 1 drives volume. In manual volume mode, volume is stored
 * under key "121" through TaskScheduler2's main tasks and then applied by the video player;
 * otherwise it is set on the system audio stream. Both paths then show the matching bar and call
 * showHud with a per-control argument.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import app.channels.TaskScheduler2;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerOverlayView;
import studio.daldefen.ottnavigatou.ui.widget.VerticalSeekBar;

public final class VolumeBrightnessListener implements VerticalSeekBar.OnProgressListener {
    public final int $id;
    public final Object $this;

    public VolumeBrightnessListener(int id, Object self) {
        this.$id = id;
        this.$this = self;
    }

    @Override
    public final void onProgress(int i) {
        int value;
        int id = this.$id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            } else {
                if (PlayerLayerOverlayView.isManualVolume((PlayerLayerOverlayView) this.$this)) {
                    // Clamped to 0..100: progress 130 stores 100 and -5 stores 0.
                    value = Math.max(0, Math.min(100, i));
                    TaskScheduler2.INSTANCE.getMainTasksAlt().putNumber("121", (Number) Integer.valueOf(value));
                    PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.$this).activity.getVideoPlayer().applyVolume();
                } else {
                    // Stream 3 is the music stream
                    try {
                        // Clamped to 0 up to the stream maximum; with a maximum of 15, progress 40
                        // sets 15.
                        value = Math.max(0, Math.min(i, PlayerLayerOverlayView.getAudioManager((PlayerLayerOverlayView) this.$this).getStreamMaxVolume(3)));
                        PlayerLayerOverlayView.getAudioManager((PlayerLayerOverlayView) this.$this).setStreamVolume(3, value, 0);
                    } catch (SecurityException unused) {
                    }
                }
                // Reached even when setting the stream volume threw a SecurityException, so the
                // bar and HUD still appear.
                PlayerLayerOverlayView overlay = (PlayerLayerOverlayView) this.$this;
                PlayerLayerOverlayView.showBar(overlay, PlayerLayerOverlayView.getVolumeBar(overlay));
                ((PlayerLayerOverlayView) this.$this).showHud(1);
                return;
            }
        } else {
            // Clamped to 20..255: progress 0 gives 20/255 ≈ 0.078, and 255 gives 1.0.
            value = Math.max(20, Math.min(i, 255));
            PlayerLayerOverlayView overlay = (PlayerLayerOverlayView) this.$this;
            PlayerLayerOverlayView.showBar(overlay, PlayerLayerOverlayView.getBrightnessBar(overlay));
            Window window = PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.$this).activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "state.activity.window");
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Float division maps the value onto 0..1; a value of 128 yields about 0.502.
            attributes.screenBrightness = ((float) value) / 255;
            Window activityWindow = PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.$this).activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(activityWindow, "state.activity.window");
            // Changing the LayoutParams alone does nothing; the attributes must be set back on the
            // window for the brightness to take effect.
            activityWindow.setAttributes(attributes);
            ((PlayerLayerOverlayView) this.$this).showHud(2);
        }
    }
}
