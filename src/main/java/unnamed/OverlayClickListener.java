/*
 * Forwards clicks on the PlayerLayerOverlayView held in $this to its PlayerActivity, which is
 * fetched through getState on every click. Id 0 calls touchActivityDefault. Ids 1 and 2 call
 * handleTouchDefault with the first or the second boolean set. Any other id throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerOverlayView;

public final class OverlayClickListener implements android.view.View.OnClickListener {
    public final int $id;
    public final Object $this;

    public OverlayClickListener(int id, Object self) {
        this.$id = id;
        this.$this = self;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0:
                PlayerActivity.touchActivityDefault(PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.$this).activity, false, 1);
                return;
            case 1:
                // Case 1 sets only the first boolean and case 2 only the second; the third stays
                // false and the fourth argument is null in both.
                PlayerActivity.handleTouchDefault(PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.$this).activity, true, false, false, null, 14);
                return;
            case 2:
                PlayerActivity.handleTouchDefault(PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.$this).activity, false, true, false, null, 13);
                return;
            default:
                throw null;
        }
    }
}
