/*
 * Loads one channel's programmes for the guide's time window and passes them to the main thread.
 * invoke fills a new list synchronously through the IO task loader, then posts an AddItemsRunnable
 * that appends it to the adapter. The list is not touched here after posting, and the adapter
 * changes only inside the posted runnable.
 */
package app.provider.edit;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.channels.TaskScheduler2;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class LoadItemsLambda extends Lambda implements Function0 {
    public final TvGuideView fragment;
    public final Channel category;
    public final TvGuideView.ChannelViewHolder holder;
    public final TvGuideView.ChannelEpgAdapter listener;
    /**
     * Row position; 0 makes AddItemsRunnable request focus on the row's list once items arrive.
     */
    public final int position;

    public LoadItemsLambda(TvGuideView tvGuideView, Channel channel, TvGuideView.ChannelViewHolder channelViewHolder, TvGuideView.ChannelEpgAdapter channelEpgAdapter, int i) {
        super(0);
        this.fragment = tvGuideView;
        this.category = channel;
        this.holder = channelViewHolder;
        this.listener = channelEpgAdapter;
        this.position = i;
    }

    @Override
    public Object invoke() {
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        // startTime and endTime are read from the fragment when invoke runs, not when this lambda
        // was built.
        TaskScheduler2.INSTANCE.getIoTasksAlt().loadPrograms(arrayList, this.category, Long.valueOf(this.fragment.startTime), Long.valueOf(this.fragment.endTime), false);
        RecyclerView recyclerView = this.holder.list;
        // A null list gives a null reference, which AddItemsRunnable takes as nothing to check and
        // applies the items anyway. A non-null list is held weakly, so the pending post does not
        // keep a discarded row alive.
        WeakReference weakReference = recyclerView != null ? new WeakReference(recyclerView) : null;
        AddItemsRunnable addItemsRunnable = new AddItemsRunnable(weakReference, this, arrayList);
        // Hand the loaded items over to the main thread.
        if (UiHelper.mainHandler == null) {
            // The shared handler is created on first use; the fallback on the next lines covers
            // the field still reading null.
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(addItemsRunnable);
        return Unit.INSTANCE;
    }
}
