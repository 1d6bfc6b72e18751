/*
 * Holds a signed minute offset and renders it into a status TextView as hours, minutes and zero
 * seconds.
 */
package app.player.dialogs;

import android.annotation.SuppressLint;
import android.widget.TextView;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class OffsetTimeView {
    public TextView status;
    /**
     * Signed; negative values are shown with a leading minus sign.
     */
    public int offsetMinutes;

    public final TextView getStatusView() {
        return this.status;
    }

    public final void setStatusView(TextView statusView) {
        this.status = statusView;
    }

    @SuppressLint("SetTextI18n")
    public final void refresh() {
        // Example: -95 minutes gives an absolute value of 95, 95 / 60 = 1 and 95 % 60 = 35, so the
        // text becomes "−1:35:00"; 0 gives "0:00:00".
        int offset = Math.abs(this.offsetMinutes);
        TextView textView = this.status;
        // status must be set through setStatusView before refresh, or this throws.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
        }
        String strSign = this.offsetMinutes < 0 ? "\u2212" : "";
        Object[] objArr = new Object[]{Integer.valueOf(offset / 60), Integer.valueOf(offset % 60)};
        String strFormat = String.format("%d:%02d:00", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(strFormat, "java.lang.String.format(format, *args)");
        textView.setText(new StringBuilder().append(strSign).append(strFormat).toString());
    }
}
