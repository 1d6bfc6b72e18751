package app.browse;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import app.player.dialogs.OptionSheet;
import studio.daldefen.ottnavigatou.R;

/**
 * Takes the store update manager's answer (Play Core's AppUpdateManager): an update that is downloaded
 * is offered in a sheet whose item installs it (CancelAction, completeUpdate).
 */
public final class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    public final Object manager;
    public final Activity activity;

    public UpdateCheckListener(Object manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // 11 is InstallStatus.DOWNLOADED
        if (info.installStatus() == 11 && !activity.isFinishing()) {
            new OptionSheet(R.string.check_for_updates, null)
                    .addItem(null, null, R.string.update_install, null, 0, new CancelAction(this), false, false, null, null, null)
                    .show(activity);
        }
    }
}
