/*
 * Handles clicks on the PlayerHud held in $this by id, reading the shared playback state and
 * activity through PlayerHud's static accessors on every use. Ids 0, 1 and 5 open description or
 * browse dialogs. Ids 2 and 3 step a channel-switch offset down or up and redraw the seek bar from
 * it. Id 4 posts an action to the activity's keyboard. Ids 1, 2, 3 and 5 end by touching the
 * activity with false.
 */
package unnamed;

import android.view.View;

import app.player.dialogs.BrowseWidget;
import app.player.dialogs.ShowDescriptionPopup;
import kotlin.jvm.internal.Intrinsics;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;

public final class PlayerHudClickListener implements android.view.View.OnClickListener {
    public final int $id;
    public final Object $this;

    public PlayerHudClickListener(int id, Object self) {
        this.$id = id;
        this.$this = self;
    }

    @Override
    public final void onClick(View view) {
        DiscreteSeekBar discreteSeekBar;
        long length;
        switch (this.$id) {
            case 0:
                // A fresh description popup is created on each click from the current state and
                // shown on the HUD's activity.
                new ShowDescriptionPopup(PlayerHud.getState((PlayerHud) this.$this)).setupDialog(PlayerHud.getActivity((PlayerHud) this.$this));
                return;
            case 1:
                // The browse widget gets 5 plus the state's current channel and breadcrumb; case 5
                // builds the same widget with -1 and no channel or breadcrumb.
                new BrowseWidget(PlayerHud.getState((PlayerHud) this.$this), 5, null, PlayerHud.getState((PlayerHud) this.$this).channel, PlayerHud.getState((PlayerHud) this.$this).getBreadcrumb()).setupDialog(PlayerHud.getActivity((PlayerHud) this.$this));
                PlayerActivity.touchActivityDefault(PlayerHud.getActivity((PlayerHud) this.$this), false, 1);
                return;
            case 2:
                PlayerActivity state = PlayerHud.getState((PlayerHud) this.$this).activity;
                // Lowers the switch offset by one; case 3 is the same code with +1. The offset has
                // no lower or upper bound here, so repeated clicks can make it negative or large.
                state.setChannelSwitchState(state.getChannelSwitchState() - 1);
                // Stamps the current wall-clock time into lastPosition before the bar is redrawn.
                PlayerHud.getState((PlayerHud) this.$this).activity.setLastPosition(System.currentTimeMillis());
                discreteSeekBar = (DiscreteSeekBar) PlayerHud.getState((PlayerHud) this.$this).activity.findCachedView(R.id.seek_bar);
                Intrinsics.checkExpressionValueIsNotNull(discreteSeekBar, "state.activity.seek_bar");
                // Base position in milliseconds is state.elapsed plus the player's current time;
                // each offset step then adds 20,000 ms.
                length = PlayerHud.getState((PlayerHud) this.$this).elapsed + PlayerHud.getState((PlayerHud) this.$this).activity.getVideoPlayer().getTime();
                // Progress in seconds: with elapsed 60,000, player time 5,000 and offset -1, the
                // result is (-20,000 + 65,000) / 1000 = 45. The division runs on longs and the
                // result is cast to int afterwards.
                discreteSeekBar.setProgress((int) ((PlayerHud.getState((PlayerHud) this.$this).activity.getChannelSwitchState() * 20000L + length) / 1000));
                PlayerHud.getState((PlayerHud) this.$this).activity.getOverlayLayer().show(4);
                PlayerActivity.touchActivityDefault(PlayerHud.getActivity((PlayerHud) this.$this), false, 1);
                return;
            case 3:
                PlayerActivity state2 = PlayerHud.getState((PlayerHud) this.$this).activity;
                state2.setChannelSwitchState(state2.getChannelSwitchState() + 1);
                PlayerHud.getState((PlayerHud) this.$this).activity.setLastPosition(System.currentTimeMillis());
                discreteSeekBar = (DiscreteSeekBar) PlayerHud.getState((PlayerHud) this.$this).activity.findCachedView(R.id.seek_bar);
                Intrinsics.checkExpressionValueIsNotNull(discreteSeekBar, "state.activity.seek_bar");
                length = PlayerHud.getState((PlayerHud) this.$this).elapsed + PlayerHud.getState((PlayerHud) this.$this).activity.getVideoPlayer().getTime();
                // Same formula as case 2: with offset +2 and a base of 65,000 ms, the bar shows
                // (40,000 + 65,000) / 1000 = 105.
                discreteSeekBar.setProgress((int) ((PlayerHud.getState((PlayerHud) this.$this).activity.getChannelSwitchState() * 20000L + length) / 1000));
                PlayerHud.getState((PlayerHud) this.$this).activity.getOverlayLayer().show(4);
                PlayerActivity.touchActivityDefault(PlayerHud.getActivity((PlayerHud) this.$this), false, 1);
                return;
            case 4:
                PlayerHud.getActivity((PlayerHud) this.$this).getKeyboard().postPremiumAction();
                return;
            case 5:
                new BrowseWidget(PlayerHud.getState((PlayerHud) this.$this), -1, null, null, null).setupDialog(PlayerHud.getActivity((PlayerHud) this.$this));
                // Unlike cases 1 to 3, this calls touchActivity directly instead of the
                // touchActivityDefault helper.
                PlayerHud.getActivity((PlayerHud) this.$this).touchActivity(false);
                return;
            default:
                throw null;
        }
    }
}
