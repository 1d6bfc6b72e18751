/*
 * BrowseAdapter2 subclass for a BrowseWidget that turns an archive-play request into an
 * ArchivePlayTask posted to the shared main-looper Handler.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import app.ui.BrowseAdapter2;
import app.util2.UiHelper;

public final class ShowSelectionHandler extends BrowseAdapter2 {
    public final BrowseWidget browseWidget;

    public ShowSelectionHandler(BrowseWidget browseWidget, Activity activity, AbsListView listView, kotlin.jvm.functions.Function0 function0) {
        super(activity, listView, function0);
        this.browseWidget = browseWidget;
    }

    @Override
    public void openArchivePlayer(MediaItem show, Channel channel, Breadcrumbs breadcrumbs) {
        if (show == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(show, "show");
            throw null;
        }
        
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(channel, "channel");
            throw null;
        }
        
        // show and channel must be non-null; breadcrumbs is passed on unchecked and may be null.
        // The null view reference means the task is not tied to any view.
        ArchivePlayTask task = new ArchivePlayTask(null, this, channel, show, breadcrumbs);
        
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler mainHandler = UiHelper.mainHandler;
        ((mainHandler != null) ? mainHandler : new Handler(Looper.getMainLooper())).post((Runnable) task);
    }
}
