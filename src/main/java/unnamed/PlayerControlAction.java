/*
 * Binds one of eight player-menu actions to a dialog so that it can run later as a no-argument
 * callback. actionKind picks the action, and target must be the PlayerMenuDialog it acts on. Cases
 * 0 to 4 and 6 forward to the dialog. Case 7 opens the channel menu for the dialog's playback
 * channel and activity. Case 5 puts the activity into picture-in-picture with the video's aspect
 * ratio.
 */
package unnamed;

import android.app.PictureInPictureParams;
import android.util.Rational;

import app.provider.edit.ProviderManageFragment;
import app.player.dialogs.PlayerMenuDialog;
import app.util2.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlayerControlAction extends Lambda implements Function0 {
    public final int actionKind;
    public final Object target;

    public PlayerControlAction(int actionKind, Object target) {
        super(0);
        this.actionKind = actionKind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int videoWidth;
        int videoHeight;
        switch (this.actionKind) {
            case 0:
                ((PlayerMenuDialog) this.target).dismiss();
                return Unit.INSTANCE;
            case 1:
                PlayerMenuDialog.refreshState((PlayerMenuDialog) this.target);
                return Unit.INSTANCE;
            case 2:
                ((PlayerMenuDialog) this.target).showMenu();
                return Unit.INSTANCE;
            case 3:
                ((PlayerMenuDialog) this.target).hideMenu();
                return Unit.INSTANCE;
            case 4:
                ((PlayerMenuDialog) this.target).toggleOverlay();
                return Unit.INSTANCE;
            case 5:
                // The ratio falls back to 16:9 when either video dimension is zero or negative; a
                // 1280 by 720 video gives 1280:720. Any exception in this block, the
                // picture-in-picture call included, is shown to the user as a message and does not
                // propagate.
                try {
                    videoWidth = ((PlayerMenuDialog) this.target).playbackState.activity.getVideoPlayer().getVideoWidth();
                    videoHeight = ((PlayerMenuDialog) this.target).playbackState.activity.getVideoPlayer().getVideoHeight();
                    ((PlayerMenuDialog) this.target).playbackState.activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(videoWidth <= 0 || videoHeight <= 0 ? new Rational(16, 9) : new Rational(videoWidth, videoHeight)).build());
                } catch (Exception ex) {
                    // An exception with no message is still reported, using the fixed fallback
                    // text.
                    String message = ex.getMessage();
                    if (message == null) {
                        message = "Error encountered";
                    }
                    ViewUtils.showMessage(message);
                }
                return Unit.INSTANCE;
            case 6:
                PlayerMenuDialog.updateWidget((PlayerMenuDialog) this.target);
                return Unit.INSTANCE;
            case 7:
                ProviderManageFragment.Companion.showChannelMenu(ProviderManageFragment.Companion, ((PlayerMenuDialog) this.target).playbackState.channel, ((PlayerMenuDialog) this.target).playbackState.activity, null, 4);
                return Unit.INSTANCE;
            default:
                // Any actionKind outside 0 to 7 throws a NullPointerException.
                throw null;
        }
    }
}
