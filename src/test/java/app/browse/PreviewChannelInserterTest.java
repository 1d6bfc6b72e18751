package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browse.model.Channel;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.integration.Providers;

/** Issue 18: the Android TV home screen's preview channel and the favourites published on it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewChannelInserterTest {

    /** The device's TV provider (android.media.tv): channels and preview programmes in memory; no logo files. */
    public static final class TvProvider extends ContentProvider {
        final Map<Long, ContentValues> channels = new LinkedHashMap<>();
        final Map<Long, ContentValues> programs = new LinkedHashMap<>();
        long nextId = 1;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }

        private Map<Long, ContentValues> table(Uri uri) {
            return uri.getPathSegments().get(0).equals("channel") ? channels : programs;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            long id = nextId++;
            table(uri).put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "internal_provider_id"});
            String channel = uri.getQueryParameter("channel");
            for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
                if (channel == null || channel.equals(row.getValue().getAsString("channel_id"))) {
                    cursor.addRow(new Object[]{row.getKey(), row.getValue().getAsString("title"), row.getValue().getAsString("internal_provider_id")});
                }
            }
            return cursor;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return table(uri).remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static List<String> titles(TvProvider tv) {
        List<String> titles = new ArrayList<>();
        for (ContentValues values : tv.programs.values()) titles.add(values.getAsString("title"));
        return titles;
    }

    @Test
    public void syncPublishesFavouritesWithALogoOnceAndDeletesUnmarkedOnes() throws Exception {
        // A TV device: its UI mode and its TV provider.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        TvProvider tv = Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        // The first activity starts the app's services and hands the schedulers their executor.
        Robolectric.buildActivity(MainActivity.class).create();
        try (LocalServers servers = LocalServers.start()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            Providers.Provider playlist = new Providers.Provider("_xc", "Test", servers.url(""), "demo", "demo123", null, null, null);
            playlist.setActive(true);
            assertTrue(Providers.INSTANCE.updateProvider(playlist, prefs));
            ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
            assertTrue(cache.load(null));
            List<Channel> all = ChannelStore.filterChannels(cache, cache.getAllCategory(), false, false, 6);
            Channel first = all.get(0), second = all.get(1);
            assertTrue(first.imageUrl != null && second.imageUrl != null);
            TaskScheduler2.INSTANCE.getDbTasks().setFavorite(first.getId(), true);
            TaskScheduler2.INSTANCE.getDbTasks().setFavorite(second.getId(), true);

            PreviewChannelInserter.INSTANCE.invoke(true);
            assertEquals(1, tv.channels.size());
            ContentValues channel = tv.channels.values().iterator().next();
            assertEquals("TYPE_PREVIEW", channel.getAsString("type"));
            assertEquals(tv.channels.keySet().iterator().next().longValue(),
                    TaskScheduler2.INSTANCE.getMainTasks().getLong("123", 0L));
            assertEquals(java.util.Arrays.asList(first.getName(), second.getName()), titles(tv));
            ContentValues program = tv.programs.values().iterator().next();
            assertEquals(first.getId(), program.getAsString("internal_provider_id"));
            assertTrue(program.getAsString("intent_uri"), program.getAsString("intent_uri").contains("_auto_open_ch_id=" + first.getId()));

            PreviewChannelInserter.INSTANCE.invoke(true);
            assertEquals(1, tv.channels.size());
            assertEquals(java.util.Arrays.asList(first.getName(), second.getName()), titles(tv));

            TaskScheduler2.INSTANCE.getDbTasks().setFavorite(first.getId(), false);
            PreviewChannelInserter.INSTANCE.invoke(false);
            assertEquals(java.util.Arrays.asList(second.getName()), titles(tv));
        }
    }

    @Test
    public void offATvDeviceNothingIsPublished() {
        TvProvider tv = Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        Robolectric.buildActivity(MainActivity.class).create();
        PreviewChannelInserter.INSTANCE.invoke(true);
        assertTrue(tv.channels.isEmpty() && tv.programs.isEmpty());
    }
}
