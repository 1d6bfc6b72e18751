/*
 * Robolectric tests that open ConfigActivity's settings sections and act on them as a user would:
 * run at boot, the language switch, and the restriction code. The static helpers do the shared
 * steps and each idles the main looper so clicks take effect and dialogs appear: open selects a
 * section, click presses a preference and returns the newest dialog, clickSheetItem picks a
 * bottom-sheet item by its text, and enterDigits fills the four-digit code pickers. They are
 * package-visible, so other tests in the package can use them. The teardown resets the default
 * locale after the language switch.
 */
package app.browse;

import static stubs.Ui.collect;
import static stubs.Ui.idle;
import static stubs.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.browse.model.Channel;
import app.config.AppSettings;
import app.player.input.PlaybackState;
import app.provider.edit.ProviderManageFragment;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsFragmentTest {

    @org.junit.After
    public void tearDown() {
        // the language switch sets the process-wide default locale; the next test starts a new process run
        android.os.LocaleList.setDefault(new android.os.LocaleList(java.util.Locale.US));
    }

    @Test
    public void runAtBootTickedOnTheScreenStartsTheAppAfterARestart() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        SettingsFragment extended = open(config, R.string.settings_extended);
        // Clicking the preference ticks it on the screen, the path the test name describes.
        extended.findPreference(AppSettings.RunAtBoot.key).performClick();
        // Finishing the screen first shows the setting outlives it rather than being read from the
        // open fragment.
        config.finish();
        idle(100);

        // The boot broadcast goes to the app's receiver; the idle lets it start the main activity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(AppSettings.RunAtBoot.isEnabled());
    }

    @Test
    public void languageSwitchChangesTheAppsStrings() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        SettingsFragment visual = open(config, R.string.settings_visual);
        // The language picker is a bottom sheet, so its item is found by its shown text.
        Dialog sheet = click(visual.findPreference("btn_edit_lang"));
        clickSheetItem(sheet, "Русский");

        // A main activity built after the switch loads its resources in Russian; the idle lets its
        // views fill in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // Checks both the resource lookup and the text actually on screen.
        assertEquals("Настройки", main.getString(R.string.menu_settings));
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Настройки"));
    }

    @Test
    public void restrictionCodeSetInSettingsIsAskedAndAWrongOneRefused() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        SettingsFragment extended = open(config, R.string.settings_extended);
        // With no code set yet, the preference opens a text-entry dialog for a new code.
        AlertDialog input = (AlertDialog) click(extended.findPreference("btn_set_restricted_code"));
        ((EditText) input.findViewById(R.id.entry)).setText("4321");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("4321", AppSettings.ChannelRestrictCode.getValue());

        // Once a code exists the same preference asks for it on four digit pickers; a wrong code
        // keeps the dialog open, the right one closes it.
        Dialog ask = click(extended.findPreference("btn_set_restricted_code"));
        enterDigits(ask, "1234");
        assertTrue(ask.isShowing());
        enterDigits(ask, "4321");
        assertFalse(ask.isShowing());

        // a channel of a group restricted in the channel manager asks for the code before it opens
        Channel channel = new Channel();
        channel.id = "adult1";
        channel.name = "Adult 1";
        // Marks the test-built channel restricted as the channel manager would.
        ProviderManageFragment.Companion.setChannelRestricted(channel, true);
        // Starting playback on a restricted channel shows the unlock dialog before anything plays.
        PlaybackState.startPlayback(config, 0, channel, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        enterDigits(unlock, "1234");
        assertTrue(unlock.isShowing());
        // The channel stays stale while the wrong code is entered and is cleared once the right
        // one is accepted.
        assertTrue(channel.isStale());
        enterDigits(unlock, "4321");
        assertFalse(unlock.isShowing());
        assertFalse(channel.isStale());
    }

    /**
     * The code must be at least four characters, each a digit; code.charAt(i) - '0' turns '4' into
     * 4.
     */
    static void enterDigits(Dialog dialog, String code) {
        int[] ids = {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4};
        for (int i = 0; i < 4; i++) {
            NumberPicker digit = dialog.findViewById(ids[i]);
            int old = digit.getValue();
            digit.setValue(code.charAt(i) - '0');
            // NumberPicker.setValue does not notify its listener, so the captured listener is
            // called by hand with the old and new values, as a user's change would.
            shadowOf(digit).getOnValueChangeListener().onValueChange(digit, old, digit.getValue());
        }
        // Idling lets the dialog act on the fourth digit, for example closing on the right code.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SettingsFragment open(ConfigActivity config, int section) {
        // Sections are picked by their localized title, then the fragment in config_fragment is
        // returned; the cast fails if another fragment is there.
        config.selectSection(config.getString(section));
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) config.getSupportFragmentManager().findFragmentById(R.id.config_fragment);
    }

    static Dialog click(Preference preference) {
        // If the click shows no dialog, the dialog returned is whatever was shown last, possibly
        // an earlier one.
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void clickSheetItem(Dialog sheet, String title) throws InterruptedException {
        GridView grid = sheet.findViewById(R.id.bottom_sheet_grid);
        // Only laid-out children are searched, so the item must be on screen in the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(grid.getChildAt(i), texts);
            if (texts.contains(title)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                idle(200);
                return;
            }
        }
        // The error lists the sheet's texts to show what was offered instead.
        throw new AssertionError("no item " + title + " in " + texts(sheet));
    }
}
