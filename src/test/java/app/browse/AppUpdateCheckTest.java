/*
 * Drives MainActivity through Robolectric to test its weekly update check. Each check is forced by
 * setting the stored next-check time under key "120" to 1, then pausing and resuming, and must
 * move that time a week ahead. offered reports an offer only when the latest dialog's sheet grid
 * holds exactly one item titled with update_install. Three forced checks run in order: with
 * nothing downloaded, after AppUpdateManager reports a downloaded build one version code higher,
 * and after the install item is clicked. Only the middle check may show an offer.
 */
package app.browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.Ui.idle;
import static stubs.Ui.waitFor;

import android.app.Dialog;
import android.widget.AbsListView;

import com.google.android.play.core.appupdate.AppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.StoreApplication;

/** The main screen's weekly update check asks the store's update service (the Play Core stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = StoreApplication.class)
public class AppUpdateCheckTest {

    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    private static final long WEEK = 7 * 86400000L;

    /** A week has passed since the last check; the main screen comes back. */
    private static void resumeAWeekLater(ActivityController<MainActivity> main) throws InterruptedException {
        // A stored time of 1 lies long before now, so the resume below finds a check due.
        TaskScheduler2.INSTANCE.getMainTasks().putNumber("120", 1L);
        main.pause().resume();
        idle(300);
        long next = TaskScheduler2.INSTANCE.getMainTasks().getLong("120", 0L);
        // The one-minute slack (60,000 ms) allows for the time that passes between the check
        // storing its next time and this comparison.
        assertTrue(next > System.currentTimeMillis() + WEEK - 60000L);
    }

    private static boolean offered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, a hidden one, or one without the sheet grid counts as no offer.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.bottom_sheet_grid) == null) return false;
        AbsListView items = dialog.findViewById(R.id.bottom_sheet_grid);
        return items.getAdapter().getCount() == 1 && dialog.getContext().getString(R.string.update_install)
                .equals(((OptionSheet.SheetItem) items.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void theWeeklyCheckOffersOnlyAnUpdateThatTheStoreHasDownloaded() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> TaskScheduler2.INSTANCE.hasFlag(16));
        main.pause().resume();
        idle(300);
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss(); // the premium promo, once
        // the first check only sets the next one, a week ahead
        assertTrue(TaskScheduler2.INSTANCE.getMainTasks().getLong("120", 0L) > System.currentTimeMillis() + WEEK - 60000L);

        resumeAWeekLater(main);
        assertFalse(offered());

        MainActivity activity = main.get();
        // The downloaded build's version code is the installed package's plus one, so it is newer
        // than the running build.
        AppUpdateManager.setDownloadedUpdate(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + 1);
        resumeAWeekLater(main);
        assertTrue(offered());
        ((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid)).performItemClick(null, 0, 0);
        idle(300);

        // installed: the next week's check finds nothing to offer
        resumeAWeekLater(main);
        assertFalse(offered());
    }
}
