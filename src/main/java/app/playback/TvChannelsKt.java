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

import c.e.b.b.g.a.AX;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.MainApplication;

/**
 * Publishes favourite channels as programs on the stored TV channel, then deletes programs that no
 * longer match any of them. The order matters: read existing programs, insert the missing ones,
 * delete the leftovers.
 */
public final class TvChannelsKt {
    /**
     * Below API 26, or when the UI mode service is missing or of another type, this reports false,
     * so TV sync never runs there.
     */
    public static final boolean isAndroidTv() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        MainApplication.AppAccessors accessors = MainApplication.accessors;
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

    /**
     * Does nothing unless isAndroidTv() is true and a nonzero channel id is stored.
     */
    public static final void syncChannels() {
        if (!isAndroidTv()) {
            return;
        }
        // 0 is both the default passed here and the value treated as no channel, so the method
        // returns before any query.
        long tvChannelId = AppPrefs.getLong(TaskScheduler2.INSTANCE.getMainTasks(), "123", 0L, 2);
        if (tvChannelId == 0) {
            return;
        }
        MainApplication.AppAccessors accessors = MainApplication.accessors;
        Application application = MainApplication.AppAccessors.getInstance();
        // Preview programs already published: (row id, title, internal provider id)
        LinkedHashSet<f.f_2> existingPrograms = new LinkedHashSet<>();
        ContentResolver contentResolver = application.getContentResolver();
        // The "channel" query parameter limits the query to programs of this channel only, so
        // programs on other channels are never deleted below.
        Uri programsUri = b.s.a.a.h_2.a.buildUpon().appendQueryParameter("channel", String.valueOf(tvChannelId)).build();
        Cursor cursor = contentResolver.query(programsUri, null, null, null, null);
        Throwable error = null;
        try {
            // A null cursor or an empty result leaves the set empty. Every eligible favourite is
            // then inserted and nothing is deleted.
            if (cursor != null && cursor.moveToFirst()) {
                int titleIndex = cursor.getColumnIndex("title");
                int providerIdIndex = cursor.getColumnIndex("internal_provider_id");
                int idIndex = cursor.getColumnIndex("_ID");
                do {
                    long rowId = cursor.getLong(idIndex);
                    String title = cursor.getString(titleIndex);
                    String providerId = cursor.getString(providerIdIndex);
                    existingPrograms.add(new f.f_2<>(rowId, title, providerId));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            error = t;
            throw t;
        } finally {
            AX.a(cursor, error);
        }
        ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
        // Only favourites whose id is in getDbTasks() and that have an image URL are kept or
        // added. Programs for any other favourite stay in the set and are deleted at the end.
        for (Channel channel : (List<Channel>) ChannelStore.getChannels(cache, TaskScheduler2.INSTANCE.getCache().favoritesCategory(), false, false, 6)) {
            if (TaskScheduler2.INSTANCE.getDbTasks().contains(channel.getId())) {
                String imageUrl = channel.imageUrl;
                if (imageUrl != null) {
                    Iterator<f.f_2> iterator = existingPrograms.iterator();
                    boolean matched = false;
                    while (iterator.hasNext()) {
                        f.f_2 program = iterator.next();
                        // A program matches on title equal to the channel name or on provider id
                        // equal to the channel id. Every match is removed, so duplicate programs
                        // for one channel all survive the delete.
                        if (f.d.b.f_2.a(program.b, (Object) channel.getName()) || f.d.b.f_2.a(program.c, (Object) channel.getId())) {
                            iterator.remove();
                            matched = true;
                        }
                    }
                    // A program is inserted only when no existing one matched. Running the sync
                    // twice therefore adds nothing the second time.
                    if (!matched) {
                        Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                        intent.addFlags(268468224);
                        // The launch intent carries the channel id, so opening the program lets
                        // MainActivity identify the channel.
                        intent.putExtra("_auto_open_ch_id", channel.getId());
                        b.s.a.a.d_2.a_2 builder = new b.s.a.a.d_2.a_2();
                        builder.a.put("channel_id", Long.valueOf(tvChannelId));
                        builder.a.put("type", Integer.valueOf(6));
                        String name = channel.getName();
                        builder.a.put("title", name);
                        String alias = channel.alias;
                        builder.a.put("short_description", alias);
                        Uri posterUri = Uri.parse(imageUrl);
                        builder.a.put("poster_art_uri", posterUri == null ? null : posterUri.toString());
                        // 1 is Intent.URI_INTENT_SCHEME. It yields an "intent:" string that can be
                        // parsed back into this intent, flags and extras included.
                        Uri intentUri = Uri.parse(intent.toUri(1));
                        builder.a.put("intent_uri", intentUri == null ? null : intentUri.toString());
                        String id = channel.getId();
                        // The provider id is the channel id. This is the value compared at the
                        // match step on the next sync.
                        builder.a.put("internal_provider_id", id);
                        ContentResolver insertResolver = application.getContentResolver();
                        Uri uri = b.s.a.a.h_2.a;
                        b.s.a.a.b_2 previewProgram = new b.s.a.a.d_2(builder);
                        ContentValues values = new ContentValues(previewProgram.b_4);
                        // Columns the provider does not have on older API levels are dropped from
                        // the values before the insert.
                        if (Build.VERSION.SDK_INT < 23) {
                            c.b.a.a.a_2.a(values, "searchable", "internal_provider_flag1",
                                    "internal_provider_flag2", "internal_provider_flag3");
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
                            c.b.a.a.a_2.a(values, "internal_provider_id", "preview_video_uri",
                                    "last_playback_position_millis", "duration_millis");
                            c.b.a.a.a_2.a(values, "intent_uri", "transient", "type", "poster_art_aspect_ratio");
                            c.b.a.a.a_2.a(values, "poster_thumbnail_aspect_ratio", "logo_uri", "availability",
                                    "starting_price");
                            c.b.a.a.a_2.a(values, "offer_price", "release_date", "item_count", "live");
                            c.b.a.a.a_2.a(values, "interaction_count", "author", "content_id",
                                    "logo_content_description");
                            c.b.a.a.a_2.a(values, "genre", "start_time_utc_millis", "end_time_utc_millis",
                                    "preview_audio_uri");
                            values.remove("tv_series_item_type");
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        values.remove("browsable");
                        if (Build.VERSION.SDK_INT < 26) {
                            values.remove("channel_id");
                            values.remove("weight");
                        }
                        insertResolver.insert(uri, values);
                    }
                }
            }
        }
        // Whatever was not matched to a current channel is stale
        Iterator<f.f_2> staleIterator = existingPrograms.iterator();
        // Each leftover program is deleted by its row id, appended to the programs URI.
        while (staleIterator.hasNext()) {
            f.f_2 stale = staleIterator.next();
            application.getContentResolver().delete(ContentUris.withAppendedId(b.s.a.a.h_2.a, ((Number) stale.a).longValue()), null, null);
        }
    }
}
