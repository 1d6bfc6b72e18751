/*
 * Stops playback in the browse fragment's description view when invoked.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlayerStopAction extends Lambda<Unit> implements Function0<Unit> {
    public final BrowseFragment $playerHolder;

    public PlayerStopAction(BrowseFragment browseFragment) {
        super(0);
        this.$playerHolder = browseFragment;
    }

    @Override
    public Unit invoke() {
        // getDescriptionView() is read at invoke time, so whichever view is current then gets
        // stopped.
        this.$playerHolder.getDescriptionView().stopPlayback();
        return Unit.INSTANCE;
    }
}
