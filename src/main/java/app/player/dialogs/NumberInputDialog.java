/*
 * Shows a four-wheel digit entry dialog and reports the entered code after every change.
 * setupDialog resolves the title, wires each NumberPicker to a listener that shares one array of
 * all four wheels, then shows the dialog. checkDigits joins the current digits into a string and
 * passes it to onChanged, and a true result closes the dialog.
 */
package app.player.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

public final class NumberInputDialog extends BaseDialog {
    /**
     * Receives the four-character code; returning true accepts it and dismisses the dialog, false
     * keeps it open for further changes.
     */
    public final Function1<String, Boolean> onChanged;
    public final String title;
    public final int titleRes;

    public NumberInputDialog(String title, int titleRes, Function1 onChanged, int i) {
        super(4);
        // bits of i mark the arguments that take their default value
        if ((i & 1) != 0) {
            title = null;
        }
        if ((i & 2) != 0) {
            titleRes = 0;
        }
        Intrinsics.checkParameterIsNotNull(onChanged, "onChanged");
        this.title = title;
        this.titleRes = titleRes;
        this.onChanged = onChanged;
    }

    @Override
    public void setupDialog(Activity activity) {
        String title;
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        super.setupDialog(activity);
        // The click catcher is optional in the layout, unlike the title and the four digit views,
        // which throw when absent.
        View findViewById = getDialog().findViewById(R.id.click_catcher);
        if (findViewById != null) {
            findViewById.setOnClickListener(new DismissClickListener(this));
        }
        View findViewById2 = getDialog().findViewById(R.id.title);
        if (findViewById2 == null) {
            Intrinsics.throwNpe();
        }
        TextView textView = (TextView) findViewById2;
        // An explicit title wins over titleRes; a titleRes of 0 means no resource, and with
        // neither the title view is hidden.
        String it = this.title;
        if (it != null) {
            title = it;
        } else {
            title = this.titleRes != 0 ? activity.getString(this.titleRes) : null;
        }
        if (title == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }
        NumberPicker[] digits = new NumberPicker[4];
        View digitView = getDialog().findViewById(R.id.digit1);
        if (digitView == null) {
            Intrinsics.throwNpe();
        }
        digits[0] = (NumberPicker) digitView;
        digitView = getDialog().findViewById(R.id.digit2);
        if (digitView == null) {
            Intrinsics.throwNpe();
        }
        digits[1] = (NumberPicker) digitView;
        digitView = getDialog().findViewById(R.id.digit3);
        if (digitView == null) {
            Intrinsics.throwNpe();
        }
        digits[2] = (NumberPicker) digitView;
        digitView = getDialog().findViewById(R.id.digit4);
        if (digitView == null) {
            Intrinsics.throwNpe();
        }
        digits[3] = (NumberPicker) digitView;
        // Each wheel runs 0 to 9 and wraps, so scrolling past 9 returns to 0; every listener
        // receives the same digits array.
        for (NumberPicker digit : digits) {
            digit.setMinValue(0);
            digit.setMaxValue(9);
            digit.setOnValueChangedListener(new DigitChangeListener(this, digits));
            digit.setWrapSelectorWheel(true);
        }
        getDialog().show();
    }

    public final void checkDigits(NumberPicker[] pickers) {
        // Each wheel holds one digit, so the result is always four characters and keeps leading
        // zeros: wheels at 0, 0, 4, 2 give "0042".
        Collection collection = new ArrayList<>(pickers.length);
        for (NumberPicker picker : pickers) {
            collection.add((short) picker.getValue());
        }
        // Empty separator, prefix and postfix, and a limit of -1 means no truncation, so the "..."
        // marker is never added.
        String data = CollectionsKt.joinToString(collection, "", "", "", -1, "...", null);
        if (this.onChanged.invoke(data).booleanValue()) {
            getDialog().dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.number_input4_widget;
    }
}
