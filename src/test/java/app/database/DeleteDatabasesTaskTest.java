/*
 * Checks that creating the main activity removes an EPG week database while leaving an unrelated
 * database in place. Both databases are created empty first. After the activity is created, the
 * test polls the database list for up to ten seconds, because the removal is not finished when
 * create() returns.
 */
package app.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studio.daldefen.ottnavigatou.MainActivity;

/** The app's start drops EPG week databases outside its window (DeleteDatabasesTask). */
@RunWith(RobolectricTestRunner.class)
public class DeleteDatabasesTaskTest {

    @Test
    public void startDeletesEpgDatabasesOfOldWeeks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening and at once closing leaves an empty database that databaseList() reports, which
        // is all the check needs.
        app.openOrCreateDatabase("epg1.db", Context.MODE_PRIVATE, null).close();
        app.openOrCreateDatabase("keep.db", Context.MODE_PRIVATE, null).close();
        Robolectric.buildActivity(MainActivity.class).create();
        // The loop ends as soon as epg1.db is gone, so a pass only waits as long as the deletion
        // takes; on timeout it falls through to the assertion, which then fails.
        long until = System.currentTimeMillis() + 10000;
        while (Arrays.asList(app.databaseList()).contains("epg1.db") && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertFalse(Arrays.asList(app.databaseList()).contains("epg1.db"));
        assertTrue(Arrays.asList(app.databaseList()).contains("keep.db"));
    }
}
