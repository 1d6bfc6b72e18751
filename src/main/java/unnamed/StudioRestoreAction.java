package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.StudioActivity;

/**
 * Mode 0 restores the layout, 1 (the screen menu closed) goes back to the main menu. Any other
 * mode throws a NullPointerException.
 */
public final class StudioRestoreAction extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final Object activity;

    public StudioRestoreAction(int mode, Object activity) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        if (this.mode != 0) {
            if (this.mode != 1) {
                throw null;
            }
            ((StudioActivity) this.activity).showMainMenu();
            return Unit.INSTANCE;
        }
        app.util.TextUtils2.logStudioAction("restore");
        // Same order as maximizing: set the last view first, then refresh the layout.
        ((StudioActivity) this.activity).setMaximizedScreen(null);
        ((StudioActivity) this.activity).layoutScreens();
        return Unit.INSTANCE;
    }
}
