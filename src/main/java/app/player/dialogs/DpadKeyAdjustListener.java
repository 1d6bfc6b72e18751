/*
 * Key listener that adjusts an OffsetTimeView's offsetMinutes from the D-pad and calls refresh
 * after each change.
 */
package app.player.dialogs;

import android.view.KeyEvent;
import android.view.View;

public final class DpadKeyAdjustListener implements View.OnKeyListener {
    public final OffsetTimeView holder;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up (action 1) counts, so each press changes the offset once however long it is
        // held; key-down is left unhandled.
        if (event.getAction() != 1)
            return false;
        // Right adds 1, left subtracts 1, down subtracts 10, and up (19) breaks out to add 10. For
        // example, starting from 0, up then left gives 9.
        switch (keyCode) {
            default:
                return false;
            case 22:
                this.holder.offsetMinutes++;
                this.holder.refresh();
                return true;
            case 21:
                this.holder.offsetMinutes--;
                this.holder.refresh();
                return true;
            case 20:
                this.holder.offsetMinutes -= 10;
                this.holder.refresh();
                return true;
            case 19:
                break;
        }
        this.holder.offsetMinutes += 10;
        this.holder.refresh();
        return true;
    }

    public DpadKeyAdjustListener(OffsetTimeView holder) {
        this.holder = holder;
    }
}
