/*
 * Resolves a host name and reports the outcome on the main thread. invoke blocks the calling
 * thread during the lookup, then posts an AttachedToggleRunnable with code 0 on success or 1 on
 * UnknownHostException. Each runnable holds a reference to this task, which carries the host and
 * the callback.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.net.InetAddress;
import java.net.UnknownHostException;

import unnamed.AttachedToggleRunnable;

public final class HostCheckTask extends Lambda implements Function0 {
    public final String host;
    public final Function1 callback;

    public HostCheckTask(String str, Function1 function1) {
        super(0);
        this.host = str;
        this.callback = function1;
    }

    @Override
    public Object invoke() {
        try {
            // The address is discarded; only whether resolution succeeds matters.
            InetAddress.getByName(this.host);
            AttachedToggleRunnable resolvedRunnable = new AttachedToggleRunnable(0, null, this);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(resolvedRunnable);
        } catch (UnknownHostException e) {
            AttachedToggleRunnable failedRunnable = new AttachedToggleRunnable(1, null, this);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(failedRunnable);
        }

        return Unit.INSTANCE;
    }
}
