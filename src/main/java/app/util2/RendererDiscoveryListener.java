package app.util2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.upnp.Q;
import app.upnp.T;
import app.upnp.a_2;
import app.upnp.n;
import app.upnp.o;
import app.upnp.r;

import java.util.concurrent.CopyOnWriteArrayList;

/** Collects media renderers whose AV transport service offers SetAVTransportURI and Play. */
public final class RendererDiscoveryListener implements n.b_2 {
    /**
     * Shared with the task that created this listener. A copy-on-write list can be iterated safely
     * while other additions are still possible.
     */
    public final CopyOnWriteArrayList matches;

    public RendererDiscoveryListener(CopyOnWriteArrayList list) {
        this.matches = list;
    }

    /**
     * Adds the device only when its type passes the MediaRenderer check and its AVTransport
     * service has both SetAVTransportURI and Play. Any other device is skipped without notice.
     */
    @Override
    public void a(o device) {
        o device2 = device;
        if (device2 == null) {
            Intrinsics.checkParameterIsNotNull(device2, "device");
            throw null;
        }
        r upnpDevice = (r) device2;
        String str = upnpDevice.e;
        Intrinsics.checkExpressionValueIsNotNull((Object) str, "device.deviceType");
        if (StringsKt.startsWith(str, "urn:schemas-upnp-org:device:MediaRenderer", false)) {
            Q findServiceById = null;
            // Only the first service with the AVTransport id is checked.
            for (Q service : upnpDevice.i) {
                if (((T) service).e.equals("urn:upnp-org:serviceId:AVTransport")) {
                    findServiceById = service;
                    break;
                }
            }
            if (findServiceById != null) {
                Intrinsics.checkExpressionValueIsNotNull(findServiceById, "device.findServiceById(\"…d:AVTransport\") ?: return");
                T upnpService = (T) findServiceById;
                a_2 findAction = upnpService.h.get("SetAVTransportURI");
                if (findAction != null) {
                    Intrinsics.checkExpressionValueIsNotNull(findAction, "avService.findAction(\"Se…VTransportURI\") ?: return");
                    a_2 findAction2 = upnpService.h.get("Play");
                    if (findAction2 != null) {
                        Intrinsics.checkExpressionValueIsNotNull(findAction2, "avService.findAction(\"Play\") ?: return");
                        this.matches.add(new PlayerActions.RemoteDisplay(device2, findAction, findAction2));
                    }
                }
            }
        }
    }

    /**
     * Only rejects null. Renderers already collected stay in the list when a device goes away.
     */
    @Override
    public void b(o device) {
        if (device == null) {
            Intrinsics.checkParameterIsNotNull(device, "device");
            throw null;
        }
    }
}
