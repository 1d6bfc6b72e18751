/*
 * Delayed commit posted by ChannelNumberSwitcher.refresh. When it runs, it does nothing if the
 * activity is finishing. Otherwise it closes the number dialog if that is still on screen and
 * passes the channel found at that refresh to the switcher's callback. A null channel means no
 * number matched, so nothing is selected.
 */
package app.player.dialogs;

import android.app.Activity;

import app.browse.model.Channel;

public final class SwitchCommitTask implements Runnable {
    public final ChannelNumberSwitcher switcher;
    public final Channel channel;

    public SwitchCommitTask(ChannelNumberSwitcher switcher, Channel channel) {
        this.switcher = switcher;
        this.channel = channel;
    }

    @Override
    public final void run() {
        Activity activity = this.switcher.activity;
        // The activity is set by ChannelNumberSwitcher.show before any task is posted; running
        // without it throws.
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("a");
            throw null;
        } else if (!activity.isFinishing()) {
            androidx.appcompat.app.AppCompatDialog dialog = this.switcher.dialog;
            if (dialog == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                throw null;
            } else if (dialog.isShowing()) {
                androidx.appcompat.app.AppCompatDialog dialog2 = this.switcher.dialog;
                if (dialog2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                    throw null;
                }
                dialog2.dismiss();
            }
            Channel channel2 = this.channel;
            if (channel2 != null) {
                this.switcher.onChannelSelected.invoke(channel2);
            }
        }
    }
}
