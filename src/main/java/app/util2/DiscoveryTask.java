/*
 * Runs one blocking search for network media renderers and hands the result to the main thread. It
 * starts a UPnP control point and lets RendererDiscoveryListener gather qualifying renderers for
 * 1200 ms. It then shuts the control point down and posts a ListenerNotifier, holding this task
 * and the gathered list, to a main-looper handler. Because of the sleep, the calling thread is
 * blocked for at least that long.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import net.mm2d.upnp.ControlPointFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import net.mm2d.upnp.ControlPoint;
import net.mm2d.upnp.IconFilter;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscoveryTask extends Lambda implements Function0 {
    public final PlayerActions.Listener host;

    public DiscoveryTask(PlayerActions.Listener listener) {
        super(0);
        this.host = listener;
    }

    @Override
    public Object invoke() {
        // A copy-on-write list lets discovery callbacks add entries while other threads read it
        // without locking.
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        ControlPoint create = ControlPointFactory.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "ControlPointFactory.create()");
        ControlPoint controlPoint = create;
        controlPoint.initialize();
        controlPoint.setIconFilter(IconFilter.ALL);
        RendererDiscoveryListener rendererDiscoveryListener = new RendererDiscoveryListener(copyOnWriteArrayList);
        controlPoint.addDiscoveryListener(rendererDiscoveryListener);
        controlPoint.start();
        controlPoint.search();
        // Give renderers time to answer before the control point is shut down
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            controlPoint.stop();
            controlPoint.terminate();
            throw sneakyThrow(e);
        }
        // The listener is removed before stopping, so only renderers reported inside the wait
        // window reach the list.
        controlPoint.removeDiscoveryListener(rendererDiscoveryListener);
        controlPoint.stop();
        controlPoint.terminate();
        ListenerNotifier listenerNotifier = new ListenerNotifier(null, this, copyOnWriteArrayList);
        // The main-thread handler is created lazily and shared through UiHelper.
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

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
