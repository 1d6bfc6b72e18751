/*
 * TimetableAdapter callbacks for a BrowseWidget. Each one stops the description's playback and
 * then posts the matching runnable to the shared main-looper Handler: ArchivePlayRunnable,
 * ArchiveDetailsRunnable or LivePlayRunnable. The runnables then dismiss the widget and open the
 * player or the action sheet.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

import app.browse.model.MediaItem;
import app.ui.TimetableAdapter;
import app.util2.UiHelper;

public final class ShowActionHandler extends TimetableAdapter {
    public final BrowseWidget browseWidget;

    public ShowActionHandler(BrowseWidget browseWidget, Activity activity, AbsListView listView) {
        super(activity, listView);
        this.browseWidget = browseWidget;
    }

    @Override
    public void playArchive(MediaItem mediaItem) {
        if (mediaItem == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mediaItem, "show");
            throw null;
        }
        // Playback stops synchronously, before the posted runnable dismisses the dialog.
        this.browseWidget.getDescription().stopPlayback();
        // A null view reference means the runnable skips its attachment check and always runs.
        ArchivePlayRunnable archivePlayRunnable = new ArchivePlayRunnable(null, this, mediaItem);
        
        // UiHelper.mainHandler is created lazily and shared, and the fallback Handler is on the
        // same main looper.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        ((handler != null) ? handler : new Handler(Looper.getMainLooper())).post((Runnable) archivePlayRunnable);
    }

    @Override
    public void showUpcoming(MediaItem mediaItem) {
        if (mediaItem == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mediaItem, "show");
            throw null;
        }
        // Stops playback before the posted runnable closes the dialog and opens the show's action
        // sheet.
        this.browseWidget.getDescription().stopPlayback();
        ArchiveDetailsRunnable archiveDetailsRunnable = new ArchiveDetailsRunnable(null, this, mediaItem);
        
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        ((handler != null) ? handler : new Handler(Looper.getMainLooper())).post((Runnable) archiveDetailsRunnable);
    }

    @Override
    public void playLive(MediaItem mediaItem) {
        if (mediaItem == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mediaItem, "show");
            throw null;
        }
        // Stops playback first, then posts LivePlayRunnable with no view reference, so it runs as
        // soon as the main looper gets to it.
        this.browseWidget.getDescription().stopPlayback();
        LivePlayRunnable livePlayRunnable = new LivePlayRunnable(null, this, mediaItem);
        
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        ((handler != null) ? handler : new Handler(Looper.getMainLooper())).post((Runnable) livePlayRunnable);
    }
}
