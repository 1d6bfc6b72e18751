/*
 * Two callbacks on a PlayerMenuDialog. Kind 0 passes the dialog to the static
 * PlayerMenuDialog.reload. Kind 1 records the current time through setLastPipTime on the playback
 * state's activity, then starts ConfigActivity from that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import app.player.dialogs.PlayerMenuDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.ConfigActivity;

public final class OpenConfigAction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public OpenConfigAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                PlayerMenuDialog.reload((PlayerMenuDialog)target);
                return Unit.INSTANCE;
            case 1:
                ((PlayerMenuDialog)target).playbackState.activity.setLastPipTime(System.currentTimeMillis());
                Activity activity = ((PlayerMenuDialog)target).playbackState.activity;
                activity.startActivity(new Intent(activity, ConfigActivity.class));
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
