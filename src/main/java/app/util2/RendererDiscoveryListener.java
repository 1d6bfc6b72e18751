/*
 * Receives UPnP discovery callbacks and keeps only devices that can be told to play a URL. A
 * device qualifies when its type starts with the MediaRenderer prefix and it has a service with
 * the AVTransport id. That service must also offer both the SetAVTransportURI and Play actions.
 * The device and those two actions are wrapped in a PlayerActions.RemoteDisplay and appended to
 * the shared list; a device failing any step is skipped silently.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import net.mm2d.upnp.Action;
import net.mm2d.upnp.ControlPoint;
import net.mm2d.upnp.Device;
import net.mm2d.upnp.Service;

import java.util.concurrent.CopyOnWriteArrayList;

/** Collects media renderers whose AV transport service offers SetAVTransportURI and Play. */
public final class RendererDiscoveryListener implements ControlPoint.DiscoveryListener {
    public final CopyOnWriteArrayList matches;

    public RendererDiscoveryListener(CopyOnWriteArrayList list) {
        this.matches = list;
    }

    @Override
    public void onDiscover(Device device) {
        Device device2 = device;
        if (device2 == null) {
            Intrinsics.checkParameterIsNotNull(device2, "device");
            throw null;
        }
        Device upnpDevice = (Device) device2;
        String str = upnpDevice.getDeviceType();
        Intrinsics.checkExpressionValueIsNotNull((Object) str, "device.deviceType");
        // The prefix test is case-sensitive and ignores any suffix, so both a MediaRenderer:1 and
        // a MediaRenderer:2 type pass.
        if (StringsKt.startsWith(str, "urn:schemas-upnp-org:device:MediaRenderer", false)) {
            Service findServiceById = null;
            // The first service whose id equals the AVTransport id exactly is used; later services
            // with the same id are ignored.
            for (Service service : upnpDevice.getServiceList()) {
                if (((Service) service).getServiceId().equals("urn:upnp-org:serviceId:AVTransport")) {
                    findServiceById = service;
                    break;
                }
            }
            if (findServiceById != null) {
                Intrinsics.checkExpressionValueIsNotNull(findServiceById, "device.findServiceById(\"…d:AVTransport\") ?: return");
                Service upnpService = (Service) findServiceById;
                Action findAction = upnpService.findAction("SetAVTransportURI");
                if (findAction != null) {
                    Intrinsics.checkExpressionValueIsNotNull(findAction, "avService.findAction(\"Se…VTransportURI\") ?: return");
                    Action findAction2 = upnpService.findAction("Play");
                    if (findAction2 != null) {
                        Intrinsics.checkExpressionValueIsNotNull(findAction2, "avService.findAction(\"Play\") ?: return");
                        this.matches.add(new PlayerActions.RemoteDisplay(device2, findAction, findAction2));
                    }
                }
            }
        }
    }

    @Override
    public void onLost(Device device) {
        if (device == null) {
            Intrinsics.checkParameterIsNotNull(device, "device");
            throw null;
        }
    }
}
