/*
 * Handles remote keys for the channel number dialog. Each handled key first cancels the switcher's
 * pending commit, then either edits the switcher's channelNumber or ends the dialog. Back closes
 * without choosing, delete drops a digit, confirm selects the matching channel at once, and digit
 * keys append. The edit paths call refresh, which redraws the dialog and restarts the commit
 * timer.
 */
package app.player.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import app.browse.model.Channel;
import app.channels.ChannelStore2;
import app.channels.TaskScheduler2;
import app.util2.KeyCodes;

public final class ChannelNumberDialog extends androidx.appcompat.app.AppCompatDialog {
    public final ChannelNumberSwitcher switcher;

    public ChannelNumberDialog(ChannelNumberSwitcher switcher, Activity activity, Context context) {
        super(context, 0);
        this.switcher = switcher;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
            throw null;
        }
        if (KeyCodes.backKeys.contains(keyCode)) {
            ChannelNumberSwitcher.cancelPendingHide(this.switcher);
            dismiss();
            return true;
        } else if (keyCode == 67) {
            // KEYCODE_DEL drops the last digit
            ChannelNumberSwitcher.cancelPendingHide(this.switcher);
            ChannelNumberSwitcher switcher = this.switcher;
            // Integer division drops the last digit: 123 becomes 12, and a single digit or 0
            // becomes 0.
            switcher.channelNumber /= 10;
            switcher.refresh();
            return true;
        } else if (KeyCodes.confirmKeys.contains(keyCode)) {
            ChannelNumberSwitcher.cancelPendingHide(this.switcher);
            dismiss();
            // Confirm commits now instead of waiting for the timer; if no channel has this number,
            // the dialog just closes.
            Channel channel = ChannelStore2.findChannelByNumber$default(TaskScheduler2.INSTANCE.getDbTasks(), this.switcher.channelNumber, false, false, 6);
            if (channel != null) {
                ChannelNumberSwitcher channelNumberSwitcher = this.switcher;
                channelNumberSwitcher.onChannelSelected.invoke(channel);
            }
            return true;
        } else if (7 > keyCode || 16 < keyCode) {
            return super.onKeyUp(keyCode, event);
        } else {
            // KEYCODE_0..KEYCODE_9 append a digit
            ChannelNumberSwitcher.cancelPendingHide(this.switcher);
            ChannelNumberSwitcher switcher = this.switcher;
            int channelNumber = switcher.channelNumber;
            // The digit is keyCode - 7. From 0, key code 16 gives 9; from 12, key code 12 gives
            // 125. A leading zero is not kept, so pressing 0 first leaves the number at 0.
            switcher.channelNumber = channelNumber != 0 ? (channelNumber * 10) + (keyCode - 7) : keyCode - 7;
            ChannelNumberSwitcher switcher1 = this.switcher;
            int channelNumber1 = switcher1.channelNumber;
            // A fourth digit restarts the number from that digit: 125 followed by 4 gives 1254,
            // which is reduced to 4.
            if (channelNumber1 > 999) {
                switcher1.channelNumber = channelNumber1 % 10;
            }
            this.switcher.refresh();
            return true;
        }
    }
}
