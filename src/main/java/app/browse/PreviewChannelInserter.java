/*
 * Singleton callback that keeps the Android TV home-screen preview channel in step with a Boolean
 * setting. On true on a TV device, it registers a preview channel when none is stored yet, writes
 * the app logo for it and, from API 26, asks the system to make it browsable; then it syncs
 * channels. On false it only syncs channels. On true on a non-TV device it does nothing.
 */
package app.browse;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import app.channels.TaskScheduler2;
import app.playback.TvChannelsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class PreviewChannelInserter extends Lambda implements Function1 {
    public static final PreviewChannelInserter INSTANCE = new PreviewChannelInserter();

    public PreviewChannelInserter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A null argument would throw NullPointerException on unboxing, so callers must pass a
        // Boolean.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        if (booleanValue) {
            if (TvChannelsKt.isAndroidTv()) {
                // The preview channel is registered once; its id is kept under key "123"
                if (TaskScheduler2.INSTANCE.getMainTasks().getLong("123", 0L) == 0L) {
                    MainApplication.AppAccessors appAccessors = MainApplication.accessors;
                    MainApplication instance = MainApplication.AppAccessors.getInstance();
                    // The app link is an Intent URI for MainActivity, so choosing the channel
                    // opens that activity.
                    Uri appLinkUri = Uri.parse(new Intent(instance, MainActivity.class).toUri(1));
                    androidx.tvprovider.media.tv.Channel.Builder channelBuilder = new androidx.tvprovider.media.tv.Channel.Builder();
                    channelBuilder.setType("TYPE_PREVIEW");
                    channelBuilder.setDisplayName("OTT Navigator");
                    channelBuilder.setAppLinkIntentUri(appLinkUri);
                    ContentResolver contentResolver = instance.getContentResolver();
                    Uri uri = androidx.tvprovider.media.tv.TvContractCompat.Channels.CONTENT_URI;
                    androidx.tvprovider.media.tv.Channel channel = channelBuilder.build();
                    ContentValues contentValues = channel.toContentValues();
                    // Drop the columns the running platform does not support
                    if (Build.VERSION.SDK_INT < 23) {
                        contentValues.remove("app_link_color");
                        contentValues.remove("app_link_text");
                        contentValues.remove("app_link_icon_uri");
                        contentValues.remove("app_link_poster_art_uri");
                        contentValues.remove("app_link_intent_uri");
                        contentValues.remove("internal_provider_flag1");
                        contentValues.remove("internal_provider_flag2");
                        contentValues.remove("internal_provider_flag3");
                        contentValues.remove("internal_provider_flag4");
                    }
                    if (Build.VERSION.SDK_INT < 26) {
                        contentValues.remove("internal_provider_id");
                        contentValues.remove("transient");
                        contentValues.remove("configuration_display_order");
                        contentValues.remove("system_channel_key");
                    }
                    // These three columns are removed on every API level, unlike the version-gated
                    // ones above.
                    contentValues.remove("browsable");
                    contentValues.remove("locked");
                    contentValues.remove("system_approved");
                    // parseId reads the numeric last path segment of the returned row Uri. On -1
                    // nothing is stored, so the next true call tries to register again.
                    long longValue = ContentUris.parseId(contentResolver.insert(uri, contentValues));
                    if (longValue != -1L) {
                        TaskScheduler2.INSTANCE.getMainTasks().putNumber("123", Long.valueOf(longValue));
                        Bitmap decodeResource = BitmapFactory.decodeResource(instance.getResources(), R.drawable.ott_logo_80_sq);
                        Uri buildChannelLogoUri = TvContract.buildChannelLogoUri(longValue);
                        // try-with-resources closes the stream. A SQLite or IO failure while
                        // writing the logo is only logged; the id is already stored, so later
                        // calls skip registration and the logo is not written again.
                        try (OutputStream openOutputStream = instance.getContentResolver().openOutputStream(buildChannelLogoUri)) {
                            // The quality value has no effect for PNG, which is lossless.
                            decodeResource.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                            openOutputStream.flush();
                        } catch (SQLiteException | IOException e) {
                            Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e);
                        }
                        // requestChannelBrowsable exists only from API 26; on older levels the
                        // channel stays as inserted.
                        if (Build.VERSION.SDK_INT >= 26) {
                            TvContract.requestChannelBrowsable(instance, longValue);
                        }
                    }
                }
                // Runs on every true call on TV, whether the channel was just created or already
                // existed.
                TvChannelsKt.syncChannels();
            }
        } else {
            TvChannelsKt.syncChannels();
        }
        return Unit.INSTANCE;
    }
}
