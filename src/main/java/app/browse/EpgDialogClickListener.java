/*
 * Settings dialog click handler. It opens an EPG status dialog that pulls lines from the EPG log
 * queue through PendingStringDrain, then schedules ClearCacheAction with the clicked button's
 * index.
 */
package app.browse;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.channels.TaskScheduler2;
import app.player.dialogs.PollingStatusDialog;

import kotlin.jvm.internal.Intrinsics;

public final class EpgDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public EpgDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PollingStatusDialog dialog = new PollingStatusDialog("EPG", PendingStringDrain.INSTANCE);
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        dialog.show(requireActivity);
        // Passing the index as the mode means only index 1 also wipes stored EPG data.
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ClearCacheAction(i), 1);
    }
}
