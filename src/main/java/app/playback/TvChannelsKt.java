/*
 * Keeps the TV home screen's preview programs for one stored channel in step with the app's
 * favorite channels. isAndroidTv limits the work to API 26 or later in television UI mode.
 * syncChannels reads the programs already published, strikes off each one that matches a current
 * favorite, inserts a program for each favorite with no match, and deletes whatever is left.
 * Favorites without an image URL get no program, and any program already published for them is
 * deleted.
 */
package app.playback;

import android.app.Application;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.browse.model.Channel;
import app.channels.AppPrefs;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;

import kotlin.io.CloseableKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.MainApplication;

public final class TvChannelsKt {
    public static final boolean isAndroidTv() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        MainApplication.AppAccessors accessors = MainApplication.accessors;
        // Anything other than a UiModeManager from the service lookup is treated as absent, which
        // gives false.
        Object systemService = MainApplication.AppAccessors.getInstance().getSystemService("uimode");
        if (!(systemService instanceof UiModeManager)) {
            systemService = null;
        }
        UiModeManager uiModeManager = (UiModeManager) systemService;
        if (uiModeManager != null) {
            // 4 is UI_MODE_TYPE_TELEVISION
            return uiModeManager.getCurrentModeType() == 4;
        }
        return false;
    }

    public static final void syncChannels() {
        if (!isAndroidTv()) {
            return;
        }
        // Channel id stored under key "123" in the main task preferences. The default 0 means no
        // id is stored, so there is nothing to sync and nothing is deleted.
        long tvChannelId = AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasks(), "123", 0L, 2);
        if (tvChannelId == 0) {
            return;
        }
        MainApplication.AppAccessors accessors = MainApplication.accessors;
        Application application = MainApplication.AppAccessors.getInstance();
        // Preview programs already published: (row id, title, internal provider id)
        LinkedHashSet<kotlin.Triple> existingPrograms = new LinkedHashSet<>();
        ContentResolver contentResolver = application.getContentResolver();
        // The channel query parameter limits the query to programs of the stored channel.
        Uri programsUri = androidx.tvprovider.media.tv.TvContractCompat.PreviewPrograms.CONTENT_URI.buildUpon().appendQueryParameter("channel", String.valueOf(tvChannelId)).build();
        Cursor cursor = contentResolver.query(programsUri, null, null, null, null);
        Throwable error = null;
        try {
            // A null cursor or an empty result leaves the set empty, so every qualifying favorite
            // is inserted and nothing is deleted.
            if (cursor != null && cursor.moveToFirst()) {
                int titleIndex = cursor.getColumnIndex("title");
                int providerIdIndex = cursor.getColumnIndex("internal_provider_id");
                // The column indices are looked up once, before the row loop.
                int idIndex = cursor.getColumnIndex("_ID");
                do {
                    long rowId = cursor.getLong(idIndex);
                    String title = cursor.getString(titleIndex);
                    String providerId = cursor.getString(providerIdIndex);
                    existingPrograms.add(new kotlin.Triple<>(rowId, title, providerId));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            // A failure while reading is rethrown after the cursor closes, so the sync stops
            // before any insert or delete.
            error = t;
            throw t;
        } finally {
            // closeFinally closes the cursor even on error, and it does nothing when the cursor is
            // null.
            CloseableKt.closeFinally(cursor, error);
        }
        ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
        // Channels from the favorites category; each one is rechecked against the database
        // favorite flag before use.
        for (Channel channel : (List<Channel>) ChannelStore.filterChannels(cache, TaskScheduler2.INSTANCE.getCache().favoritesCategory(), false, false, 6)) {
            if (TaskScheduler2.INSTANCE.getDbTasks().isFavorite(channel.getId())) {
                String imageUrl = channel.imageUrl;
                // A favorite with no image URL is skipped entirely, so a program already published
                // for it stays in the set and is deleted at the end.
                if (imageUrl != null) {
                    Iterator<kotlin.Triple> iterator = existingPrograms.iterator();
                    boolean matched = false;
                    while (iterator.hasNext()) {
                        kotlin.Triple program = iterator.next();
                        // A match on either title or internal provider id is enough, so a renamed
                        // channel keeps its program through its id. Every matching row leaves the
                        // set, so several rows for one channel all survive.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(program.getSecond(), (Object) channel.getName()) || kotlin.jvm.internal.Intrinsics.areEqual(program.getThird(), (Object) channel.getId())) {
                            iterator.remove();
                            matched = true;
                        }
                    }
                    if (!matched) {
                        // The program's intent reopens MainActivity in a fresh task and carries
                        // the channel id in _auto_open_ch_id.
                        Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                        intent.addFlags(268468224);
                        intent.putExtra("_auto_open_ch_id", channel.getId());
                        androidx.tvprovider.media.tv.PreviewProgram.Builder builder = new androidx.tvprovider.media.tv.PreviewProgram.Builder();
                        builder.setChannelId(tvChannelId);
                        builder.setType(6);
                        String name = channel.getName();
                        builder.setTitle(name);
                        String alias = channel.alias;
                        builder.setDescription(alias);
                        Uri posterUri = Uri.parse(imageUrl);
                        builder.setPosterArtUri(posterUri);
                        // The launch intent is serialized to a URI string so the provider can
                        // store it in the program row.
                        Uri intentUri = Uri.parse(intent.toUri(1));
                        builder.setIntentUri(intentUri);
                        String id = channel.getId();
                        builder.setInternalProviderId(id);
                        ContentResolver insertResolver = application.getContentResolver();
                        Uri uri = androidx.tvprovider.media.tv.TvContractCompat.PreviewPrograms.CONTENT_URI;
                        androidx.tvprovider.media.tv.PreviewProgram previewProgram = builder.build();
                        ContentValues values = previewProgram.toContentValues();
                        // Columns are stripped from the values according to SDK level before the
                        // insert; each block runs only below the level it tests.
                        if (Build.VERSION.SDK_INT < 23) {
                            values.remove("searchable");
                            values.remove("internal_provider_flag1");
                            values.remove("internal_provider_flag2");
                            values.remove("internal_provider_flag3");
                            values.remove("internal_provider_flag4");
                        }
                        if (Build.VERSION.SDK_INT < 24) {
                            values.remove("season_title");
                        }
                        if (Build.VERSION.SDK_INT < 26) {
                            values.remove("review_rating_style");
                            values.remove("review_rating");
                        }
                        if (Build.VERSION.SDK_INT < 26) {
                            values.remove("internal_provider_id");
                            values.remove("preview_video_uri");
                            values.remove("last_playback_position_millis");
                            values.remove("duration_millis");
                            values.remove("intent_uri");
                            values.remove("transient");
                            values.remove("type");
                            values.remove("poster_art_aspect_ratio");
                            values.remove("poster_thumbnail_aspect_ratio");
                            values.remove("logo_uri");
                            values.remove("availability");
                            values.remove("starting_price");
                            values.remove("offer_price");
                            values.remove("release_date");
                            values.remove("item_count");
                            values.remove("live");
                            values.remove("interaction_count");
                            values.remove("author");
                            values.remove("content_id");
                            values.remove("logo_content_description");
                            values.remove("genre");
                            values.remove("start_time_utc_millis");
                            values.remove("end_time_utc_millis");
                            values.remove("preview_audio_uri");
                            values.remove("tv_series_item_type");
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        // browsable is removed on every SDK level, so the insert never sets it.
                        values.remove("browsable");
                        if (Build.VERSION.SDK_INT < 26) {
                            values.remove("channel_id");
                            values.remove("weight");
                        }
                        // The inserted row's URI is not kept; the next sync finds the row again
                        // through the query above.
                        insertResolver.insert(uri, values);
                    }
                }
            }
        }
        // Whatever was not matched to a current channel is stale
        Iterator<kotlin.Triple> staleIterator = existingPrograms.iterator();
        while (staleIterator.hasNext()) {
            kotlin.Triple stale = staleIterator.next();
            // Deletes each unmatched row by its _ID. Example: rows 10 (title A) and 11 (title B)
            // with favorites A and C, both with images: row 10 matches and stays, C is inserted,
            // and row 11 is deleted here.
            application.getContentResolver().delete(ContentUris.withAppendedId(androidx.tvprovider.media.tv.TvContractCompat.PreviewPrograms.CONTENT_URI, ((Number) stale.getFirst()).longValue()), null, null);
        }
    }
}
