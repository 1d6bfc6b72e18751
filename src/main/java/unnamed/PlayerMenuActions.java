/*
 * Eight shared Kotlin callbacks, one per player menu action, selected by $id. Each takes a
 * PlaybackState and returns Unit. A null state throws at the Kotlin null check before any work.
 * The callbacks act on state.activity: they open option sheets, archive, seek and browse dialogs,
 * restart playback through startPlaybackDefault, or toggle pause on the video player. Ids outside
 * 0 to 7 throw a NullPointerException.
 */
package unnamed;

import app.playback.BasePlayer;
import app.ott.core.player.dialogs.ArchiveDialog;
import app.player.dialogs.BrowseWidget;
import app.player.dialogs.OptionSheet;
import app.player.input.PlaybackState;
import app.util2.PlayerActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

public final class PlayerMenuActions extends Lambda implements Function1 {
    public static final PlayerMenuActions TIMESHIFT_ACTION = new PlayerMenuActions(0);
    public static final PlayerMenuActions STOP_ACTION = new PlayerMenuActions(1);
    public static final PlayerMenuActions ARCHIVE_SEEK_ACTION = new PlayerMenuActions(2);
    public static final PlayerMenuActions ARCHIVE_ACTION = new PlayerMenuActions(3);
    public static final PlayerMenuActions CLEAR_ACTION = new PlayerMenuActions(4);
    public static final PlayerMenuActions ARCHIVE_TOGGLE_ACTION = new PlayerMenuActions(5);
    public static final PlayerMenuActions PLAY_PAUSE_ACTION = new PlayerMenuActions(6);
    public static final PlayerMenuActions STREAM_INFO_ACTION = new PlayerMenuActions(7);
    /**
     * Fixed once per shared instance; the constants above take ids 0 to 7, matching the switch
     * cases one to one.
     */
    public final int $id;

    public PlayerMenuActions(int id) {
        super(1);
        this.$id = id;
    }

    @Override
    public final Object invoke(Object p1) {
        PlaybackState state;
        switch (this.$id) {
            case 0:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // In mode 0 the action asks first, through a two-item option sheet. In any other
                // mode it restarts playback at once with the current show, channel and breadcrumb.
                if (state.mode == 0) {
                    MainApplication.AppAccessors accessors = MainApplication.accessors;
                    String title = MainApplication.AppAccessors.getInstance().getString(R.string.player_menu_timeshift);
                    accessors = MainApplication.accessors;
                    // The header joins the timeshift title, a period and a space, and the details
                    // text, e.g. "Timeshift. Details".
                    String header = title + ". " + MainApplication.AppAccessors.getInstance().getString(R.string.player_menu_timeshift_on_details);
                    OptionSheet items = new OptionSheet(header, null);
                    // Each item carries a SetOptionAction with its own id (0 or 1) bound to the
                    // same state; the chosen option is handled there, not in this class.
                    items.addItem(null, null, R.string.pla_timeshift_from_current, null, 0, new SetOptionAction(0, state), false, false, null, null, null);
                    items.addItem(null, null, R.string.archive_auto_seek_no, null, 0, new SetOptionAction(1, state), false, false, null, null, null);
                    items.show(state.activity);
                    return Unit.INSTANCE;
                }
                // Passes the current show; case 2 calls the same helper with the show set to null.
                PlayerActivity.startPlaybackDefault(state.activity, 0, state.show, state.channel, state.bread, 0, 16);
                return Unit.INSTANCE;
            case 1:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // Delegates entirely to PlayerActions; nothing else is touched here.
                PlayerActions.INSTANCE.openChannelInPlayer(state);
                return Unit.INSTANCE;
            case 2:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // Acts only in mode 1; in any other mode the call returns Unit with no effect.
                if (state.mode == 1) {
                    PlayerActivity.startPlaybackDefault(state.activity, 0, null, state.channel, state.bread, 0, 16);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 3:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // A new ArchiveDialog is built for this state on each call and shown through its
                // show$default helper.
                ArchiveDialog.show$default(new ArchiveDialog(state), false, 1);
                return Unit.INSTANCE;
            case 4:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // The seek dialog is fully handled by PlayerActions; this branch only checks the
                // state for null.
                PlayerActions.INSTANCE.showSeekDialog(state);
                return Unit.INSTANCE;
            case 5:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // Built with only the state; the mode (-1, the default) and the rest keep their defaults.
                new BrowseWidget(state, -1, null, null, null).setupDialog(state.activity);
                return Unit.INSTANCE;
            case 6:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // Toggles on the player's current paused flag. onToggle is called before the
                // player call in both branches: false when resuming the archive, true when
                // pausing.
                if (state.activity.getVideoPlayer().isPaused()) {
                    state.activity.onToggle(false);
                    state.activity.getVideoPlayer().resumeArchive();
                    return Unit.INSTANCE;
                }
                state.activity.onToggle(true);
                // Pausing goes through the pauseDefault helper, while resuming calls resumeArchive
                // instead of a plain resume.
                BasePlayer.pauseDefault(state.activity.getVideoPlayer(), false, 1, null);
                return Unit.INSTANCE;
            case 7:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                // Same arguments as the HUD's info button: 5, the current channel and the
                // breadcrumb.
                new BrowseWidget(state, 5, null, state.channel, state.getBreadcrumb()).setupDialog(state.activity);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
