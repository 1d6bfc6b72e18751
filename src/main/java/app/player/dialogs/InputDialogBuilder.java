/*
 * Builds and shows an AlertDialog with a title, an optional example line and one text entry, and
 * reports the entered text to a listener when OK is pressed. Settings come in through the
 * constructor (title text, numeric flag, title resource) and through setText (starting text and
 * sample). show reads those fields only at the moment it inflates the layout, so setText must be
 * called before show to have any effect. OK is wired to InputConfirmListener and Cancel to
 * CancelClickListener, and both are bound to the same activity.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class InputDialogBuilder {
    public final boolean numericInput;
    public java.lang.String sampleText;
    public final java.lang.String titleText;
    /**
     * Used only when titleText is null; the string is looked up through the application instance,
     * not through the activity.
     */
    public final int titleResId;
    /**
     * Starting contents of the entry field; the constructor and setText both leave it non-null.
     */
    public java.lang.String text;

    @android.annotation.SuppressLint({"InflateParams", "SetTextI18n"})
    public final void show(android.app.Activity activity, Function1<? super String, Unit> function1) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        }
        if (function1 == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(function1, "listener");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = android.view.LayoutInflater.from(activity).inflate(R.layout.dlg_text_input, null);
        builder.setView(inflate);
        View findViewById = inflate.findViewById(R.id.title);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "layout.findViewById<TextView>(R.id.title)");
        TextView textView = (TextView) findViewById;
        java.lang.String str = this.titleText;
        // An explicit titleText always takes priority over titleResId.
        if (str == null) {
            MainApplication.AppAccessors appAccessors = MainApplication.accessors;
            str = MainApplication.AppAccessors.getInstance().getString(this.titleResId);
        }
        textView.setText(str);
        TextView textView2 = (TextView) inflate.findViewById(R.id.sample);
        java.lang.String str2 = this.sampleText;
        // i works as a flag: it is 0 when there is a sample to show and 1 when the sample is
        // hidden.
        int i = 0;
        // A null sample, or one that StringsKt.isBlank flags, hides the example line (8 is View.GONE).
        if (str2 == null || kotlin.text.StringsKt.isBlank(str2)) {
            i = 1;
        }
        if (i == 0) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView2, "sampleText");
            // The localized example label comes first, followed by a line break and the sample, so
            // a sample of "1234" appears as the label with 1234 on the next line.
            textView2.setText(activity.getString(R.string.example) + "\n" + this.sampleText);
            textView2.setVisibility(View.VISIBLE);
        } else {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView2, "sampleText");
            textView2.setVisibility(View.GONE);
        }
        EditText editText = (EditText) inflate.findViewById(R.id.entry);
        editText.setText(this.text);
        if (this.numericInput) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(editText, "input");
            // 2 is InputType.TYPE_CLASS_NUMBER, which asks for a numeric keyboard.
            editText.setInputType(2);
        }
        // Selecting all of the prefilled text lets the first keystroke replace it instead of
        // appending to it.
        editText.selectAll();
        InputConfirmListener abVar = new InputConfirmListener(activity, function1, editText);
        builder.setPositiveButton(android.R.string.ok, abVar);
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(activity));
        builder.show();
    }

    public final InputDialogBuilder setText(java.lang.CharSequence charSequence, java.lang.String str) {
        // Any CharSequence is turned into a String and null becomes "", so the entry field is
        // never filled with null; the method returns this so calls can be chained.
        this.text = charSequence != null ? charSequence.toString() : null;
        if (this.text == null) {
            this.text = "";
        }
        this.sampleText = str;
        return this;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public InputDialogBuilder(java.lang.String str, boolean z, int i, int i2) {
        // Example: a mask of 5 (bits 1 and 4) drops str and i, which gives a null titleText and a
        // titleResId of 0, while z is kept as passed.
        this.titleText = (i2 & 1) != 0 ? null : str;
        this.numericInput = (i2 & 2) != 0 ? false : z;
        this.titleResId = (i2 & 4) != 0 ? 0 : i;
        this.text = "";
    }
}
