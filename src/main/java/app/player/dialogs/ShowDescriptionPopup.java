/*
 * Popup that shows the description of the media item tied to the current playback: the channel's
 * current program from the cache store in mode 0, or the selected show in mode 1. setupDialog
 * picks that item first and does nothing when there is none, so no dialog is built or shown.
 * Otherwise it lets BaseDialog build the dialog from player_show_desc_widget, configures the
 * ShowDescriptionView, wires two dismiss targets, and shows both the item and the dialog. Finally
 * it hands ShowInfoAction to postDelayed2 so that the activity's overlay becomes visible.
 */
package app.player.dialogs;

import android.annotation.SuppressLint;

import app.browse.model.MediaItem;
import app.channels.TaskScheduler2;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

public final class ShowDescriptionPopup extends app.player.dialogs.BaseDialog {
    /**
     * Set in setupDialog, and stays null if no item was found to show.
     */
    public ShowDescriptionView descView;
    public final app.player.input.PlaybackState state;

    @Override
    public void setupDialog(android.app.Activity activity) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        }
        app.player.input.PlaybackState playbackState = this.state;
        // Any mode other than 0 or 1 yields null, so no popup appears.
        MediaItem mediaItem = playbackState.mode == 0 ? TaskScheduler2.INSTANCE.getCacheStore().getCurrentProgram(playbackState.channel, false) : playbackState.mode == 1 ? playbackState.show : null;
        if (mediaItem != null) {
            // BaseDialog must build the dialog before any findViewById call on it below.
            super.setupDialog(activity);
            android.view.View findViewById = getDialog().findViewById(R.id.video_description);
            if (findViewById == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            this.descView = (ShowDescriptionView) findViewById;
            ShowDescriptionView showDescriptionView = this.descView;
            if (showDescriptionView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("desc");
            }
            showDescriptionView.setPlaybackState(true, false);
            ShowDescriptionView showDescriptionView2 = this.descView;
            if (showDescriptionView2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("desc");
            }
            showDescriptionView2.setVideoPreviewAllowed(false);
            android.view.View findViewById2 = getDialog().findViewById(R.id.click_catcher);
            if (findViewById2 != null) {
                // The click catcher and the hide button each get a DialogDismissListener, with
                // tags 0 and 1; either view may be missing from the layout, so each one is
                // null-checked.
                findViewById2.setOnClickListener(new unnamed.DialogDismissListener(0, this));
            }
            android.view.View findViewById3 = getDialog().findViewById(R.id.hide_button);
            if (findViewById3 != null) {
                findViewById3.setOnClickListener(new unnamed.DialogDismissListener(1, this));
            }
            // When the video is not playing, the hide button is removed from the layout.
            if (!this.state.activity.getVideoPlayer().isPlaying()) {
                android.view.View findViewById4 = getDialog().findViewById(R.id.hide_button);
                if (findViewById4 != null) {
                    findViewById4.setVisibility(android.view.View.GONE);
                }
            }
            app.util.TextUtils2.noOpTriple(null, "player", "show_info");
            ShowDescriptionView showDescriptionView3 = this.descView;
            if (showDescriptionView3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("desc");
            }
            showDescriptionView3.showItem(mediaItem);
            getDialog().show();
            // The overlay action is handed to postDelayed2 only after getDialog().show() has been
            // called.
            postDelayed2(new ShowInfoAction(this));
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public boolean consumesKey(int i) {
        // Only key code 17 is consumed; every other key is left to the other handlers.
        return i == 17;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_show_desc_widget;
    }

    public ShowDescriptionPopup(app.player.input.PlaybackState playbackState) {
        super(2);
        if (playbackState == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(playbackState, "state");
        }
        this.state = playbackState;
    }
}
