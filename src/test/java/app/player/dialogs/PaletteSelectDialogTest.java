/*
 * Drives the app under Robolectric from a fresh main screen into the visual settings section,
 * picks the Red palette in the palette dialog, and checks the new colours only on activities built
 * afterwards. Between steps the idle helper advances the main looper by 300 ms so that posted work
 * and fragment changes settle before the next assertion. The menu background is compared through
 * menuColour with the alpha byte masked off, while the dialog swatches and the player theme are
 * compared as full ARGB ints.
 */
package app.player.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

/** The palette chosen in the settings colours the main screen and the player after the restart. */
@RunWith(RobolectricTestRunner.class)
public class PaletteSelectDialogTest {

    /**
     * Expected ARGB colours. The menu checks mask both sides to the low 24 bits, so only the RGB
     * part counts there, while the swatch and theme checks compare all 32 bits.
     */
    private static final int DARK_BG_DARK = 0xFF212121, RED_BG_DARK = 0xFFB71C1C, RED_BG_NORMAL = 0xFFC62828;

    @Test
    public void choosingAPaletteRecoloursAfterRestart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Before any choice the menu shows DARK_BG_DARK. Both sides are masked, so a differing
        // alpha byte in the drawable cannot fail this check.
        assertEquals(DARK_BG_DARK & 0xFFFFFF, menuColour(main));
        // Draining this intent first makes the next getNextStartedActivity call return the
        // settings intent fired by the click below, not the setup one.
        shadowOf(main).getNextStartedActivity(); // the provider setup that a fresh start opens
        main.findViewById(R.id.menu_settings).performClick();
        // Robolectric only records started activities, so the recorded settings intent is replayed
        // into a new ConfigActivity.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView sections = config.findViewById(R.id.sections);
        // The section's position is looked up in the adapter by its localized title rather than
        // hard-coded; ArrayAdapter.getPosition gives -1 when the title is absent.
        int visual = ((android.widget.ArrayAdapter<String>) sections.getAdapter()).getPosition(config.getString(R.string.settings_visual));
        sections.performItemClick(null, visual, visual);
        idle();
        // The preference fragment sits in the config_fragment container, and btn_palette is the
        // entry whose summary names the current palette.
        Preference palette = ((PreferenceFragmentCompat) config.getSupportFragmentManager().findFragmentById(R.id.config_fragment)).findPreference("btn_palette");
        assertEquals("Dark", palette.getSummary().toString());
        palette.performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        AbsListView grid = dialog.findViewById(R.id.palette_select_list);
        // The last matching position wins, and -1 remains only when no item equals "Red".
        int red = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("Red".equals(grid.getAdapter().getItem(i))) red = i;
        }
        // a long press previews the palette's colours in the dialog, in the order bg/fg light, normal, dark
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, red, red);
        // The long press fills the darker swatch with Red's dark background and the normal swatch
        // with its normal background, compared with alpha.
        assertEquals(RED_BG_DARK, ((ColorDrawable) ((TextView) dialog.findViewById(R.id.palette_select_darker)).getBackground()).getColor());
        assertEquals(RED_BG_NORMAL, ((ColorDrawable) ((TextView) dialog.findViewById(R.id.palette_select_normal)).getBackground()).getColor());
        // A short click, unlike the long press, commits the choice: the dialog closes, the restart
        // toast shows, the setting stores the lowercase key and the summary shows the display
        // name.
        grid.performItemClick(null, red, red);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(config.getString(R.string.feature_requires_restart), ShadowToast.getTextOfLatestToast());
        assertEquals("red", app.config.AppSettings.PaletteStyle.getValue());
        assertEquals("Red", palette.getSummary().toString());

        // The stored palette is checked on a newly built MainActivity; the earlier main instance
        // is not checked again.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(RED_BG_DARK & 0xFFFFFF, menuColour(restarted));
        // the player's HUD layouts take their background from ?attr/bg_dark of the player's theme
        Activity player = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("channel", "none")).create().get();
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed so value.data holds the final colour int.
        player.getTheme().resolveAttribute(R.attr.bg_dark, value, true);
        assertEquals(RED_BG_DARK, value.data);
    }

    private static int menuColour(MainActivity main) {
        // Reads the menu's ColorDrawable colour and keeps only its RGB bits; any other background
        // type throws ClassCastException at the cast.
        return ((ColorDrawable) main.findViewById(R.id.menu).getBackground()).getColor() & 0xFFFFFF;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 300 ms of virtual time, covering the
        // delayed UI work that the steps above start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
