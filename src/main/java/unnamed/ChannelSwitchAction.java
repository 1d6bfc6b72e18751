package unnamed;

import android.content.Intent;

import app.browse.model.Channel;
import app.player.dialogs.PlayerMenuDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import studio.daldefen.ottnavigatou.StudioActivity;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;

/**
 * Mode 0 reopens the player in the studio activity, mode 1 moves the current channel into the PiP view.
 */
public final class ChannelSwitchAction extends Lambda implements Function0 {

    public final int _mode;

    public final Object _this;

    public final Object _this2;

    public ChannelSwitchAction(int mode, Object _this, Object _this2) {
        super(0);
        this._mode = mode;
        this._this = _this;
        this._this2 = _this2;
    }

    /**
     * Only modes 0 and 1 are valid. _this must be a PlayerHolder and _this2 a PlayerLayerPiPView.
     */
    @Override
    public final Object invoke() {
        int i = this._mode;
        if (i == 0) {
            ((PlayerMenuDialog) this._this).playbackState.activity.finish();
            // The finished activity remains usable as the intent context and for startActivity.
            Intent intent = new Intent(((PlayerMenuDialog) this._this).playbackState.activity, StudioActivity.class);
            intent.putExtra("channel", ((PlayerMenuDialog) this._this).playbackState.channel.getId());
            Channel channel = null;
            // Visibility 0 is View.VISIBLE. A hidden PiP view contributes no second channel.
            if (((PlayerLayerPiPView) this._this2).getVisibility() == 0) {
                channel = ((PlayerLayerPiPView) this._this2).getChannel();
            }
            // "channel2" is added only for a PiP channel that is non-null and for which the Intrinsics.areEqual
            // check against the main channel is false.
            if (!(channel == null || Intrinsics.areEqual(channel, ((PlayerMenuDialog) this._this).playbackState.channel))) {
                intent.putExtra("channel2", channel.getId());
            }
            ((PlayerMenuDialog) this._this).playbackState.activity.startActivity(intent);
            return Unit.INSTANCE;
        } else if (i == 1) {
            // Puts the holder's current channel into the PiP view.
            ((PlayerLayerPiPView) this._this2).switchChannel(((PlayerMenuDialog) this._this).playbackState.channel, null);
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
