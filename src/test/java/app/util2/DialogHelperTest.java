/*
 * Robolectric tests of the help menu that opens from the provider section of ConfigActivity, and
 * of the sheet that `selectSection("disabled")` opens. `openHelpMenu` must run first: it builds
 * the activity, stores it in `config` and clicks the help button. `clickItem` then picks an entry
 * from whichever dialog opened last. Each test reads what the entry did from the shadow activity's
 * started intents, the latest toast, or the latest dialog. `idle` moves the main looper's clock
 * forward so posted work runs between these steps.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.player.dialogs.OptionSheet;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.R;

/** The help menu, opened by the provider section's help button. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * Activity under test, set by openHelpMenu or by the about-sheet test; shadowOf(config) reads
     * the intents it started, one per getNextStartedActivity call.
     */
    private ConfigActivity config;

    private void openHelpMenu() {
        Intent intent = new Intent().putExtra("_sw_to", "provider");
        config = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        // Running the looper here lets work posted during setup finish before the help button is
        // looked up and clicked.
        idle();
        config.findViewById(R.id.providers_screen_help).performClick();
        idle();
    }

    private void clickItem(int position) {
        // Reads whichever dialog opened last, so this only reaches the help sheet when it is the
        // newest dialog.
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        // The tests rely on six entries: chat at 0, four email entries at 1 to 4, and FAQ at 5.
        assertEquals(6, grid.getAdapter().getCount());
        // No row view is passed, and the id is simply the position.
        grid.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void chatWithoutTelegramShowsToastAndStorePage() {
        openHelpMenu();
        clickItem(0);
        // With no Telegram app known to the Robolectric package manager, the chat entry shows this
        // toast and then opens the store page.
        assertEquals("Telegram not installed", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=org.telegram.messenger"), started.getData());
    }

    @Test
    public void emailEntriesSendTheMessageThroughAMailApp() {
        // Registers an activity for the SENDTO mailto intent so the package manager reports a mail
        // app; without it nothing is started, as emailWithoutMailAppStartsNothing shows.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "mail.app";
        info.activityInfo.name = "mail.app.Compose";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, info);
        openHelpMenu();
        String[] subjects = {"Help with provider template", "Help with payment or premium", "Requesting new feature", "Bug report"};
        for (int i = 0; i < subjects.length; i++) {
            // The help menu is reopened for every entry after the first, because clickItem needs
            // the sheet to be the latest dialog again.
            if (i > 0) {
                config.findViewById(R.id.providers_screen_help).performClick();
                idle();
            }
            // Entry i + 1 pairs with subjects[i]; for example, i = 2 clicks entry 3 and expects
            // "Requesting new feature" with body "details 2".
            clickItem(i + 1);
            // An email entry opens an input dialog whose R.id.entry text becomes the message body.
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.entry)).setText("details " + i);
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The mail intent arrives wrapped in a chooser, so the SENDTO intent is read from its
            // EXTRA_INTENT.
            Intent chooser = shadowOf(config).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, sent.getAction());
            assertEquals(Uri.parse("mailto:"), sent.getData());
            assertEquals("support@mail.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals(subjects[i], sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("details " + i, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void emailWithoutMailAppStartsNothing() {
        openHelpMenu();
        // Entry 4 is the last email entry; no mail app is registered in this test, so confirming
        // the text must start no activity.
        clickItem(4);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.entry)).setText("crash");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(config).getNextStartedActivity());
    }

    @Test
    public void faqOpensTheFaqPage() {
        openHelpMenu();
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        // Checking the title at position 5 ties the clicked index to the FAQ entry and not just to
        // a position.
        assertEquals("FAQ", ((OptionSheet.SheetItem) grid.getAdapter().getItem(5)).getTitle());
        clickItem(5);
        Intent started = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://bit.ly/example_faq"), started.getData());
    }

    @Test
    public void aboutSheetLinksOpenPrivacyAndFaqPages() {
        Intent intent = new Intent();
        // Built without the section extra; the sheet is opened through selectSection instead of
        // the help button.
        config = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        String[] pages = {"https://player.example/privacy_policy.html", "https://bit.ly/app_faq"};
        for (int i = 0; i < pages.length; i++) {
            // Called on every round because each pick is expected to leave the sheet, and the grid
            // is read from the latest dialog.
            config.selectSection("disabled");
            idle();
            AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
            // Positions 1 and 2 map to pages[0] and pages[1].
            grid.performItemClick(null, i + 1, i + 1);
            idle();
            assertEquals(Uri.parse(pages[i]), shadowOf(config).getNextStartedActivity().getData());
        }
    }

    /**
     * Advances only the looper's virtual clock by 200 ms, running tasks that are due in that time,
     * with no real sleep.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
