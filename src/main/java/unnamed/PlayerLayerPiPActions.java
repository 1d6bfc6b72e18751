/*
 * Runs one of three actions on a picture-in-picture player layer: mode 0 closes it, mode 1 opens
 * its channel in the player, and mode 2 toggles its sound.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;

public final class PlayerLayerPiPActions extends Lambda implements Function0 {
    public final int mode;
    public final Object view;

    public PlayerLayerPiPActions(int mode, Object view) {
        super(0);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode != 2) {
                    // Any other mode throws a NullPointerException.
                    throw null;
                }
                ((PlayerLayerPiPView) this.view).toggleSound();
                return Unit.INSTANCE;
            }
            ((PlayerLayerPiPView) this.view).openChannelInPlayer();
            return Unit.INSTANCE;
        }
        // Sound that was swapped is toggled back before the layer closes; a layer without swapped
        // sound closes directly.
        if (((PlayerLayerPiPView) this.view).getSoundSwapped()) {
            ((PlayerLayerPiPView) this.view).toggleSound();
        }
        ((PlayerLayerPiPView) this.view).close();
        return Unit.INSTANCE;
    }
}
