/*
 * Loads the children of a node through the network tasks and dismisses the loading dialog. When
 * the result is neither null nor empty, it posts an AddSortedItemsTask to the main thread. The
 * node is kept in channel so the posted task can check that the adapter still shows that parent.
 * The list view is held only weakly, so a detached screen receives no items.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.channels.TaskScheduler2;
import app.dlna.browse.ReleaseNameParser;
import app.player.dialogs.LoadingDialog;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadListAction extends Lambda implements Function0 {
    public final ReleaseNameParser channel;

    public final BrowseItemAdapter owner;
    public final LoadingDialog sheet;

    public LoadListAction(BrowseItemAdapter browseItemAdapter, ReleaseNameParser releaseNameParser, LoadingDialog loadingDialog) {
        super(0);
        this.owner = browseItemAdapter;
        this.channel = releaseNameParser;
        this.sheet = loadingDialog;
    }

    @Override
    public Object invoke() {
        List<ReleaseNameParser> findByChannel = TaskScheduler2.INSTANCE.getNetworkTasks().loadChildren(this.channel);
        this.sheet.dismiss();
        if (!(findByChannel == null || findByChannel.isEmpty())) {
            AbsListView listView = this.owner.getListView();
            // A null list view gives a null reference, which makes the posted task skip its
            // attachment check and run anyway.
            WeakReference<View> reference = listView != null ? new WeakReference<View>(listView) : null;
            AddSortedItemsTask task = new AddSortedItemsTask(reference, this, findByChannel);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(task);
        }
        return Unit.INSTANCE;
    }
}
