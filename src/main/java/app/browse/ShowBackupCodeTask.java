package app.browse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import androidx.appcompat.app.AlertController;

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
                if (!b.g.h.n.u(view)) {
                    return;
                }
            }
            ClipboardManager clipboardManager = (ClipboardManager) this.owner.owner.owner.D().getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("backup code", SettingsFragment.lastKey));
            }
            b.a.a.k_2.a_2 builder = new b.a.a.k_2.a_2(this.owner.owner.owner.D());
            AlertController.a_2 params = builder.a;
            params.f = params.a.getText(R.string.cfg_section_backup);
            String str = this.owner.owner.owner.a(R.string.btn_backup_info) + "\n\n" + this.code;
            builder.a.h = str;
            builder.a(R.string.btn_close, DismissListener.INSTANCE);
            builder.a.c = android.R.drawable.ic_dialog_info;
            builder.b();
        } catch (Exception e) {
            f.a.h_2.a(e);
        }
    }
}
