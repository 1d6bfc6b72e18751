/*
 * Provides two shared two-argument callbacks that take a playback state and a player menu dialog.
 * The state must be non-null but is otherwise unused. Mode 0 hides the dialog's controls. Mode 1
 * sets the dialog's playing state to what isPlaying reports for the same dialog.
 */
package unnamed;

import app.player.input.PlaybackState;
import app.player.dialogs.PlayerMenuDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayerWidgetRefresher extends Lambda implements Function2 {
    public static final PlayerWidgetRefresher refreshWidget;
    public static final PlayerWidgetRefresher updateWidgetState;
    public final int mode;

    public PlayerWidgetRefresher(int mode) {
        super(2);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments are checked for null in order, state first, so a null state fails before
        // the dialog is looked at. Any mode other than 0 or 1 throws a NullPointerException.
        if (this.mode != 0) {
            if (this.mode != 1) {
                throw null;
            } else if (((PlaybackState) obj) == null) {
                Intrinsics.checkParameterIsNotNull(obj, "<anonymous parameter 0>");
                throw null;
            } else if (((PlayerMenuDialog) obj2) == null) {
                Intrinsics.checkParameterIsNotNull(obj2, "widget");
                throw null;
            } else {
                PlayerMenuDialog.setPlayingState((PlayerMenuDialog) obj2, PlayerMenuDialog.isPlaying((PlayerMenuDialog) obj2));
                return Unit.INSTANCE;
            }
        } else if (((PlaybackState) obj) == null) {
            Intrinsics.checkParameterIsNotNull(obj, "<anonymous parameter 0>");
            throw null;
        } else if (((PlayerMenuDialog) obj2) == null) {
            Intrinsics.checkParameterIsNotNull(obj2, "it");
            throw null;
        } else {
            ((PlayerMenuDialog) obj2).hideControls();
            return Unit.INSTANCE;
        }
    }

    static {
        // Both instances are built once when the class loads and shared by every caller; they hold
        // no state but mode.
        PlayerWidgetRefresher playerWidgetRefresher = new PlayerWidgetRefresher(0);
        refreshWidget = playerWidgetRefresher;
        PlayerWidgetRefresher playerWidgetRefresher2 = new PlayerWidgetRefresher(1);
        updateWidgetState = playerWidgetRefresher2;
    }
}
