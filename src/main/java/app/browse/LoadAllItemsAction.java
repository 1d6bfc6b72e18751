/*
 * Fetches suggestion items from the network tasks and dismisses the loading dialog. When the list
 * is non-empty, it posts an AddAllItemsTask to the main thread. That task compares the tag
 * captured here with the adapter's current parent node, so results only land if the shown parent
 * has not changed.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.channels.TaskScheduler2;
import app.dlna.browse.ReleaseNameParser;
import app.player.dialogs.LoadingDialog;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadAllItemsAction extends Lambda implements Function0 {
    public final BrowseItemAdapter owner;
    public final LoadingDialog sheet;
    public final Object tag;

    public LoadAllItemsAction(BrowseItemAdapter browseItemAdapter, LoadingDialog loadingDialog, Object obj) {
        super(0);
        this.owner = browseItemAdapter;
        this.sheet = loadingDialog;
        this.tag = obj;
    }

    @Override
    public Object invoke() {
        List<ReleaseNameParser> findAll = TaskScheduler2.INSTANCE.getNetworkTasks().suggestionItems();
        // The dialog is dismissed before the empty check, so it closes whether or not anything was
        // found.
        this.sheet.dismiss();
        if (!findAll.isEmpty()) {
            AddAllItemsTask task = new AddAllItemsTask(null, this, findAll);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(task);
        }
        return Unit.INSTANCE;
    }
}
