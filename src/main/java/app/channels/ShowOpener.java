/*
 * Asks the VodSyncManager for a stream URL for a ReleaseNameParser show and, only when one is
 * returned, posts a ViewBoundTask without a view reference to the main thread. The task gets this
 * object so it can reach the manager, the show and the activity.
 */
package app.channels;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.dlna.browse.ReleaseNameParser;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowOpener extends Lambda<Unit> implements Function0<Unit> {

    public final VodSyncManager repo;
    public final Activity activity;
    public final ReleaseNameParser show;

    public ShowOpener(VodSyncManager repository, ReleaseNameParser show, Activity activity) {
        super(0);
        this.repo = repository;
        this.show = show;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        String url = this.repo.resolveStreamUrl(this.show, false);
        if (url != null) {
            // The URL is passed as the task's title argument, which the task parses into the
            // launch URI.
            mainExecuteOnce(
                    new ViewBoundTask(
                            null,
                            this,
                            url
                    )
            );
        }

        return Unit.INSTANCE;
    }

    private void mainExecuteOnce(Runnable task) {
        // The shared main-thread Handler is created on first use and reused for later posts.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }

}
