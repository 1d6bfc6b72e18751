/*
 * Applies the stored zoom for the activity's current channel to the player. Then, depending on the
 * position code, it logs an archive start, or logs a live start and stops recording the channel.
 * It schedules a state refresh and posts a PlayerHudUpdateTask 200 ms later. That task reads
 * activity and archived back from this object and refreshes the UI only while the HUD view is
 * still attached.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.playback.BasePlayer;
import app.util2.PlayerActions;
import app.util2.UiHelper;
import app.util.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;

public final class ArchiveRecordAction extends Lambda implements Function0 {
    /**
     * Here it only decides whether the start is logged; the HUD task later hands it to
     * PlayerActivity.refreshUi.
     */
    public final boolean archived;
    public final Channel channel;
    public final PlayerActivity activity;
    public final BasePlayer dialog;
    public final MediaItem group;
    public final int position;

    public ArchiveRecordAction(PlayerActivity playerActivity, BasePlayer player, int i, boolean z, Channel channel, MediaItem mediaItem) {
        super(0);
        this.activity = playerActivity;
        this.dialog = player;
        this.position = i;
        this.archived = z;
        this.channel = channel;
        this.group = mediaItem;
    }

    @Override
    public Object invoke() {
        this.dialog.setScalingMode(TaskScheduler2.INSTANCE.getMainTasksAlt().getZoom(this.activity.getState().channel.getId()));
        int i = this.position;
        // Position 1 takes the archive branch; any other value is treated as live and stops the
        // channel's recording on the cache store.
        if (i == 1) {
            if (this.archived) {
                TextUtils2.logArchivePlayStart(this.channel);
            }
            StringBuilder builder = new StringBuilder("Starting archive: ");
            MediaItem mediaItem = this.group;
            String str = null;
            if (mediaItem != null) {
                str = mediaItem.getFormattedTitle();
            }
            builder.append(str);
            builder.toString();
        } else {
            if (this.archived) {
                TextUtils2.logLiveStart(this.channel);
            }
            TaskScheduler2.INSTANCE.getCacheStore().stopRecording(this.channel);
        }
        PlayerActions.INSTANCE.scheduleRefresh(this.activity.getState());
        PlayerHud hud = this.activity.getHud();
        WeakReference<View> reference = hud != null ? new WeakReference<View>(hud) : null;
        PlayerHudUpdateTask task = new PlayerHudUpdateTask(reference, this);
        // Creates the shared main-looper Handler on first use; the null fallback below applies
        // only if the field is cleared in between.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(task, 200);
        return Unit.INSTANCE;
    }
}
