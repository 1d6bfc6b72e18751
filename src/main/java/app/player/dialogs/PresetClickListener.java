/*
 * Click listener that reports an OffsetTimeView's current offsetMinutes to onSelect, then
 * dismisses the dialog.
 */
package app.player.dialogs;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final OffsetTimeView holder;

    public final kotlin.jvm.functions.Function1 onSelect;

    public final androidx.appcompat.app.AppCompatDialog dialog;

    @Override
    public final void onClick(View v) {
        int i = this.holder.offsetMinutes;
        // A zero offset is not reported and the dialog just closes; values such as -10 or 5 are
        // passed on as an Integer.
        if (i != 0)
            this.onSelect.invoke(Integer.valueOf(i));
        this.dialog.dismiss();
    }

    public PresetClickListener(OffsetTimeView holder, kotlin.jvm.functions.Function1 onSelect, androidx.appcompat.app.AppCompatDialog dialog) {
        this.holder = holder;
        this.onSelect = onSelect;
        this.dialog = dialog;
    }
}
