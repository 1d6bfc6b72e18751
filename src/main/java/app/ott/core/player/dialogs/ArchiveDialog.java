package app.ott.core.player.dialogs;

import app.player.dialogs.BrowseWidget;
import app.player.input.PlaybackState;
import app.util2.PlayerActions;
import app.util2.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

/**
 * The archive of the playing channel, from the player menu. A channel without archive only gets
 * the message. Otherwise fromStart plays the programme on air from its beginning; without it the
 * channel's programme list opens (BrowseWidget mode 5), where past programmes play from the
 * archive.
 */
public final class ArchiveDialog {
    public final PlaybackState state;

    public ArchiveDialog(PlaybackState state) {
        if (state == null) {
            Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        }
        this.state = state;
    }

    /**
     * Default-argument bridge: bit 0 of the mask means fromStart was omitted (false).
     */
    public static void show$default(ArchiveDialog dialog, boolean fromStart, int mask) {
        dialog.show((mask & 1) != 0 ? false : fromStart);
    }

    public final void show(boolean fromStart) {
        PlaybackState playbackState = this.state;
        if (!playbackState.channel.hidden) {
            ViewUtils.showMessageRes(R.string.error_archive_not_supported_this_channel);
            return;
        }
        if (fromStart) {
            PlayerActions.INSTANCE.playArchive(playbackState, true);
            return;
        }
        new BrowseWidget(playbackState, 5, null, playbackState.channel, playbackState.getBreadcrumb()).setupDialog(playbackState.activity);
    }
}
