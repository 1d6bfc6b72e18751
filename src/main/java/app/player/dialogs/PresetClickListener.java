package app.player.dialogs;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final OffsetTimeView holder;

    public final f.d.a.b_2 onSelect;

    public final b.a.a.z dialog;

    @Override
    public final void onClick(View v) {
        int i = this.holder.offsetMinutes;
        // An offset of 0 is not reported; the dialog is dismissed either way.
        if (i != 0)
            this.onSelect.a(Integer.valueOf(i));
        this.dialog.dismiss();
    }

    public PresetClickListener(OffsetTimeView holder, f.d.a.b_2 onSelect, b.a.a.z dialog) {
        this.holder = holder;
        this.onSelect = onSelect;
        this.dialog = dialog;
    }
}
