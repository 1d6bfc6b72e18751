/*
 * Robolectric tests of how loading the channel store publishes to the Android TV provider's
 * tables. Running as StoreApplication, the first test registers an "_xc" provider on local
 * servers, reloads the store after each favourite change, and reads the provider rows back through
 * column: one preview channel row, plus one preview programme per current favourite. The second
 * runs as MainApplication with a stub TV provider registered and expects no channel rows.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.media.tv.TvContract;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.browse.model.Channel;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import stubs.LocalServers;
import stubs.TvProvider;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.StoreApplication;
import studio.daldefen.ottnavigatou.integration.Providers;

/** Each channel load publishes the favourites on the Android TV home screen's preview channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = StoreApplication.class)
public class PreviewChannelInserterTest {

    /** A column of the TV provider's rows at uri. */
    private static List<String> column(Uri uri, String name) {
        // Queries every column of every row and keeps the named one as strings, in cursor order;
        // try-with-resources closes the cursor.
        List<String> values = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(cursor.getColumnIndex(name)));
        }
        return values;
    }

    @Test
    public void loadedFavouritesWithALogoArePublishedOnceAndUnmarkedOnesDropped() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        try (LocalServers servers = LocalServers.start()) {
            // The trailing three provider fields are left null.
            Providers.Provider xtream = new Providers.Provider("_xc", "XC", servers.url(""), "demo", "demo123", null, null, null);
            xtream.setActive(true);
            assertTrue(Providers.INSTANCE.updateProvider(xtream, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())));
            ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
            assertTrue(cache.load(null));
            // Before any favourite exists the load already publishes exactly one channel, of
            // preview type, with no programmes.
            assertEquals(Arrays.asList("TYPE_PREVIEW"), column(TvContract.Channels.CONTENT_URI, "type"));
            assertEquals(0, column(TvContract.PreviewPrograms.CONTENT_URI, "title").size());

            List<Channel> all = ChannelStore.filterChannels(cache, cache.getAllCategory(), false, false, 6);
            Channel first = all.get(0), second = all.get(1);
            // Marking a favourite alone changes nothing on the home screen; it is the next load
            // that publishes it.
            TaskScheduler2.INSTANCE.getDbTasks().setFavorite(first.getId(), true);
            assertTrue(cache.load(null));
            // Still one channel row after the second load, so reloading reuses the preview channel
            // rather than adding one.
            assertEquals(1, column(TvContract.Channels.CONTENT_URI, "type").size());
            assertEquals(Arrays.asList(first.getName()), column(TvContract.PreviewPrograms.CONTENT_URI, "title"));
            // Each programme carries the channel's id, and its launch intent names the same id
            // under _auto_open_ch_id.
            assertEquals(Arrays.asList(first.getId()), column(TvContract.PreviewPrograms.CONTENT_URI, "internal_provider_id"));
            String intent = column(TvContract.PreviewPrograms.CONTENT_URI, "intent_uri").get(0);
            assertTrue(intent, intent.contains("_auto_open_ch_id=" + first.getId()));

            TaskScheduler2.INSTANCE.getDbTasks().setFavorite(first.getId(), false);
            TaskScheduler2.INSTANCE.getDbTasks().setFavorite(second.getId(), true);
            assertTrue(cache.load(null));
            // After the swap only the second channel's programme remains, so the first channel's
            // row was removed rather than left behind.
            assertEquals(Arrays.asList(second.getName()), column(TvContract.PreviewPrograms.CONTENT_URI, "title"));
        }
    }

    /** Off a TV device the load publishes nothing, even with a TV provider there. */
    @Test
    @Config(application = studio.daldefen.ottnavigatou.MainApplication.class)
    public void offATvDeviceNothingIsPublished() {
        // The stub provider answers under the "android.media.tv" authority, so zero rows means the
        // app published nothing, not that the query failed.
        Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        Robolectric.buildActivity(MainActivity.class).setup();
        TaskScheduler2.INSTANCE.getCache().load(null);
        assertEquals(0, column(TvContract.Channels.CONTENT_URI, "type").size());
    }
}
