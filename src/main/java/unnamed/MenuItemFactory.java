/*
 * Eight shared Function1 singletons each map a PlaybackState to a Kotlin Triple that describes one
 * player menu entry: a Material icon, then two optional text slots. Modes 0 and 5 pick a string
 * resource depending on whether state.mode is 0 and load it through the application instance.
 * Modes 1 and 2 use the name of the previous or the current channel, and the other modes return
 * only an icon. Every mode rejects a null state through Intrinsics' parameter check, and an
 * unknown mode throws a NullPointerException.
 */
package unnamed;

import app.browse.model.Channel;
import app.player.input.PlaybackState;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class MenuItemFactory extends Lambda implements Function1 {
    /**
     * Index into the switch in invoke, fixed by the static field that created the instance.
     */
    public final int mode;
    public static final MenuItemFactory timeshiftItem = new MenuItemFactory(0);
    public static final MenuItemFactory historyItem = new MenuItemFactory(1);
    public static final MenuItemFactory televisionBoxItem = new MenuItemFactory(2);
    public static final MenuItemFactory tableLargeItem = new MenuItemFactory(3);
    public static final MenuItemFactory settingsItem = new MenuItemFactory(4);
    public static final MenuItemFactory selectChannelItem = new MenuItemFactory(5);
    public static final MenuItemFactory timetableItem = new MenuItemFactory(6);
    public static final MenuItemFactory chevronItem = new MenuItemFactory(7);

    public MenuItemFactory(int mode) {
        super(1);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object pState) {
        String name;
        switch (mode) {
            case 0: {
                PlaybackState state = (PlaybackState)pState;
                if (pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                }

                // Example: when state.mode is 0 the text is the timeshift-on details string; any
                // other mode value gives the timeshift-off details string.
                int resId = state.mode == 0 ? R.string.player_menu_timeshift_on_details :
                        R.string.player_menu_timeshift_off_details;
                MainApplication.AppAccessors accessors = MainApplication.accessors;
                // The string is read through the application instance and then checked for
                // non-null before it is placed in the triple.
                String text = MainApplication.AppAccessors.getInstance().getString(resId);
                Intrinsics.checkExpressionValueIsNotNull((Object) text, "MainApplication.app.getString(this)");
                // The text goes in the third slot and leaves the second null; mode 5 fills the
                // second slot instead.
                return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.CAMERA_TIMER, null, text);
            }
            case 1: {
                PlaybackState state = (PlaybackState)pState;
                if (pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                }

                Channel previous = state.previousChannel;
                // With no previous channel the third slot is null, so the entry carries only the
                // history icon.
                name = previous != null?previous.getName():null;
                return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.HISTORY, null, name);
            }
            case 2: {
                PlaybackState state = (PlaybackState)pState;
                if (pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                }

                // state.channel is used without a null check, so a current channel must be set
                // whenever this mode runs.
                return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.TELEVISION_BOX, null,
                        state.channel.getName());
            }
            case 3:
                // Modes 3, 4, 6 and 7 still validate the state even though they read nothing from
                // it.
                if ((PlaybackState)pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                } else {
                    return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.TABLE_LARGE, null, null);
                }
            case 4:
                if ((PlaybackState)pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                } else {
                    return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.SETTINGS, null, null);
                }
            case 5: {
                PlaybackState state = (PlaybackState)pState;
                if (pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                }
                // Picks the channel-selection or archive-selection title using the same mode-0
                // test as mode 0.
                int resId = state.mode == 0 ? R.string.player_menu_select_channel_title :
                        R.string.player_menu_select_archive_title;
                MainApplication.AppAccessors accessors = MainApplication.accessors;
                String title = MainApplication.AppAccessors.getInstance().getString(resId);
                Intrinsics.checkExpressionValueIsNotNull((Object) title, "MainApplication.app.getString(this)");
                return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.DOTS_HORIZONTAL, title, null);
            }
            case 6:
                if ((PlaybackState)pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                } else {
                    return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.TIMETABLE, null, null);
                }
            case 7:
                if ((PlaybackState)pState == null) {
                    Intrinsics.checkParameterIsNotNull(pState, "it");
                    throw null;
                } else {
                    return new Triple<>(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.CHEVRON_DOWN, null, null);
                }
            default:
                throw null;
        }
    }
}
