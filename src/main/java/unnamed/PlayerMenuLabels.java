/*
 * Two shared Kotlin callbacks that build the icon and texts of a player menu entry from a
 * PlaybackState. Each returns a Triple of icon, title and an optional subtitle. PIP_LABELS always
 * uses the same icon and title and adds a subtitle only while the pip layer is visible.
 * PLAY_PAUSE_LABELS picks both strings from the player's paused flag. A null state throws at the
 * Kotlin null check.
 */
package unnamed;

import app.player.input.PlaybackState;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class PlayerMenuLabels extends Lambda implements Function1 {
    public static final PlayerMenuLabels PIP_LABELS = new PlayerMenuLabels(0);
    public static final PlayerMenuLabels PLAY_PAUSE_LABELS = new PlayerMenuLabels(1);
    public final int $id;

    public PlayerMenuLabels(int id) {
        super(1);
        this.$id = id;
    }

    @Override
    public final Object invoke(Object p1) {
        PlaybackState state;
        String iconLabel;
        MainApplication.AppAccessors accessors;
        String systemLabel;
        switch (this.$id) {
            case 0:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                accessors = MainApplication.accessors;
                iconLabel = MainApplication.AppAccessors.getInstance().getString(R.string.player_menu_pip_title);
                Intrinsics.checkExpressionValueIsNotNull(iconLabel, "MainApplication.app.getString(this)");
                // Stays null unless the pip layer is visible, so the Triple's third element can be
                // null.
                systemLabel = null;
                // Visibility 0 is View.VISIBLE; invisible or gone leaves the subtitle null.
                if (state.activity.getPipLayer().getVisibility() == 0) {
                    // Pads every hyphen with spaces, so "A-B" becomes "A - B"; all occurrences are
                    // replaced, not only the first.
                    String replace = StringsKt.replace(iconLabel, "-", " - ", false);
                    MainApplication.AppAccessors accessors2 = MainApplication.accessors;
                    // The subtitle reuses the playback-parameters title string.
                    String string = MainApplication.AppAccessors.getInstance().getString(R.string.player_menu_playback_parameters_title);
                    Intrinsics.checkExpressionValueIsNotNull(string, "MainApplication.app.getString(this)");
                    return new Triple(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.VECTOR_DIFFERENCE_BA, replace, string);
                }
                return new Triple(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.VECTOR_DIFFERENCE_BA, StringsKt.replace(iconLabel, "-", " - ", false), systemLabel);
            case 1:
                state = (PlaybackState) p1;
                if (state == null) {
                    Intrinsics.checkParameterIsNotNull(state, "it");
                    throw null;
                }
                accessors = MainApplication.accessors;
                // A playing player selects the "pause on" strings and a paused player the "pause
                // off" ones. isPaused is read separately for the title and for the details.
                iconLabel = MainApplication.AppAccessors.getInstance().getString(!state.activity.getVideoPlayer().isPaused() ? R.string.player_menu_set_pause_on_title : R.string.player_menu_set_pause_off_title);
                Intrinsics.checkExpressionValueIsNotNull(iconLabel, "MainApplication.app.getString(this)");
                accessors = MainApplication.accessors;
                systemLabel = MainApplication.AppAccessors.getInstance().getString(!state.activity.getVideoPlayer().isPaused() ? R.string.player_menu_set_pause_on_details : R.string.player_menu_set_pause_off_details);
                Intrinsics.checkExpressionValueIsNotNull(systemLabel, "MainApplication.app.getString(this)");
                // The icon is the same for both states; only the texts change.
                return new Triple(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.PLAY_PAUSE, iconLabel, systemLabel);
            default:
                throw null;
        }
    }
}
