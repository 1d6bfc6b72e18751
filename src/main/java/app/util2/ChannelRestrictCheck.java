/*
 * Checks a submitted string against the stored channel-restriction code and, on a match, posts the
 * onValid callback to the main thread. When restriction is enabled, a match also records the
 * current time as the scheduler cache's lastAccess before the callback is posted. The Boolean
 * result tells the caller whether the code was accepted.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import app.config.AppSettings;
import app.channels.TaskScheduler2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelRestrictCheck extends Lambda implements Function1 {
    public final boolean restrictEnabled;
    public final Function0 onValid;

    public ChannelRestrictCheck(boolean restrictEnabled, Function0 onValid) {
        super(1);
        this.restrictEnabled = restrictEnabled;
        this.onValid = onValid;
    }

    @Override
    public Object invoke(Object name) {
        String it = (String) name;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }
        // Exact equality with the stored value, so "1234 " with a trailing space does not match
        // "1234".
        if (Intrinsics.areEqual((Object) it, (Object) AppSettings.ChannelRestrictCode.getValue())) {

            if (this.restrictEnabled) {
                TaskScheduler2.INSTANCE.getCache().lastAccess = System.currentTimeMillis();
            }
            // The runnable gets a null view reference, so it skips its view-attachment check and
            // goes straight to onValid.
            final ViewReadyRunnable viewReadyRunnable = new ViewReadyRunnable(null, this);

            // Lazily creates the shared main-looper handler so later matches reuse it instead of
            // building one each time.
            if(UiHelper.mainHandler == null){
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            final Handler mh = UiHelper.mainHandler;

            (mh == null? new Handler(Looper.getMainLooper()): mh).post(viewReadyRunnable);

            // The callback has only been queued at this point, so true is returned before onValid
            // runs.
            return true;
        }
        return false;
    }
}
