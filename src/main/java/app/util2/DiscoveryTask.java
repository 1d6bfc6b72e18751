package app.util2;

import android.os.Handler;
import android.os.Looper;

import c.e.b.b.g.a.AX;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import app.upnp.H;
import app.upnp.n;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscoveryTask extends Lambda implements Function0 {
    public final PlayerActions.Listener host;

    public DiscoveryTask(PlayerActions.Listener listener) {
        super(0);
        this.host = listener;
    }

    /**
     * Blocks the calling thread for 1200 ms, so it must not run on the main thread. The renderers
     * found in that time are handed to the listener on the main looper.
     */
    @Override
    public Object invoke() {
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        n create = AX.a();
        Intrinsics.checkExpressionValueIsNotNull(create, "ControlPointFactory.create()");
        n controlPoint = create;
        controlPoint.b();
        controlPoint.a(H.b);
        RendererDiscoveryListener rendererDiscoveryListener = new RendererDiscoveryListener(copyOnWriteArrayList);
        controlPoint.a(rendererDiscoveryListener);
        controlPoint.d();
        controlPoint.c();
        // Give renderers time to answer before the control point is shut down
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
        // The listener is detached before the shutdown calls, so nothing more is added once the
        // list is passed on.
        controlPoint.b(rendererDiscoveryListener);
        controlPoint.e();
        controlPoint.f();
        ListenerNotifier listenerNotifier = new ListenerNotifier(null, this, copyOnWriteArrayList);
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(listenerNotifier);
        return Unit.INSTANCE;
    }

    /**
     * Rethrows a checked exception without wrapping or declaring it. The return type only lets
     * callers write "throw", so an interrupt reaches the task's runner as InterruptedException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
