/*
 * Opens a text input dialog titled with the change-number string and the allowed range, prefilled
 * with the channel's current number. The entered text goes to a ChannelNumberAction built around
 * this object, which reads the channel from it.
 */
package app.provider.edit;

import android.app.Activity;

import app.browse.model.Channel;
import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class ChannelNumberDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final int channelNumber;
    public final Channel channel;

    public ChannelNumberDialogAction(Activity activity, int i, Channel channel) {
        super(0);
        this.activity = activity;
        this.channelNumber = i;
        this.channel = channel;
    }

    @Override
    public Unit invoke() {
        // The range shown, 0 or 1-999, matches the check in ChannelNumberAction, which turns any
        // other value into 0.
        InputDialogBuilder inputDialogBuilder = new InputDialogBuilder(this.activity.getString(R.string.ch_opt_change_number) + " " + "(0, 1-999)", true, 0, 4);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(this.channelNumber);
        inputDialogBuilder.setText(sb.toString(), "123");
        inputDialogBuilder.show(this.activity, new ChannelNumberAction(this));
        return Unit.INSTANCE;
    }
}
