/*
 * Reacts to any digit wheel moving by re-reading all the wheels through
 * NumberInputDialog.checkDigits.
 */
package app.player.dialogs;

import android.widget.NumberPicker;

public final class DigitChangeListener implements NumberPicker.OnValueChangeListener {
    public final NumberInputDialog dialog;
    public final NumberPicker[] pickers;

    public DigitChangeListener(NumberInputDialog dialog, NumberPicker[] pickers) {
        this.dialog = dialog;
        this.pickers = pickers;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        // The whole shared array is passed, not just the moved picker, so the code is rebuilt from
        // all four wheels each time.
        this.dialog.checkDigits(this.pickers);
    }
}
