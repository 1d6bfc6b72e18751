/*
 * Runs on the main thread after a successful upload. It copies SettingsFragment.lastValue to the
 * clipboard and shows an alert with the backup info text, a blank line, and the code, plus a close
 * button that only dismisses. The activity is reached through the owner chain UploadBackupTask,
 * StartBackupTask, SettingsFragment. With a non-null view reference it returns early when the view
 * is collected or detached; UploadBackupTask passes null. Exceptions, such as requireActivity
 * throwing when the fragment is detached, go to noOpThrowable.
 */
package app.browse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

public final class ShowBackupCodeTask implements Runnable {
    public final WeakReference viewRef;
    public final UploadBackupTask owner;
    public final String code;

    public ShowBackupCodeTask(WeakReference viewRef, UploadBackupTask uploadBackupTask, String str) {
        this.viewRef = viewRef;
        this.owner = uploadBackupTask;
        this.code = str;
    }

    @Override
    public final void run() {
        try {
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            ClipboardManager clipboardManager = (ClipboardManager) this.owner.owner.owner.requireActivity().getSystemService("clipboard");
            // getSystemService may return null, in which case only the dialog is shown.
            if (clipboardManager != null) {
                // UploadBackupTask sets lastValue to this same code just before posting, so the
                // clipboard receives the code shown in the dialog.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("backup code", SettingsFragment.lastValue));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner.owner.requireActivity());
            builder.setTitle(R.string.cfg_section_backup);
            String str = this.owner.owner.owner.getString(R.string.btn_backup_info) + "\n\n" + this.code;
            builder.setMessage(str);
            builder.setNegativeButton(R.string.btn_close, DismissListener.INSTANCE);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.show();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
