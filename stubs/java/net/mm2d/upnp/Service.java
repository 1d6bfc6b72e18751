// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A service of a {@link Device}, with the actions of its service description (SCPD).
 */
public class Service {

    final Device device;
    final String serviceType;
    private final String serviceId;
    final String controlUrl;
    private final Map<String, Action> actions = new LinkedHashMap<>();

    private Service(Device device, String serviceType, String serviceId, String controlUrl) {
        this.device = device;
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.controlUrl = controlUrl;
    }

    /** Reads a serviceList entry and fetches its SCPD. */
    static Service load(Device device, Element element) throws IOException {
        String serviceType = DomReader.text(element, "serviceType");
        String serviceId = DomReader.text(element, "serviceId");
        String scpdUrl = DomReader.text(element, "SCPDURL");
        String controlUrl = DomReader.text(element, "controlURL");
        if (serviceType == null || serviceId == null || scpdUrl == null || controlUrl == null) {
            throw new IOException("incomplete service in " + device.location);
        }
        Service service = new Service(device, serviceType, serviceId, controlUrl);
        Document scpd = DomReader.parse(HttpClient.get(device.getAbsoluteUrl(scpdUrl)).headers.getBody());
        for (Element action : DomReader.children(DomReader.child(scpd.getDocumentElement(), "actionList"), "action")) {
            String name = DomReader.text(action, "name");
            if (name != null && !name.isEmpty()) {
                service.actions.put(name, new Action(service, name, action));
            }
        }
        return service;
    }

    public String getServiceId() {
        return serviceId;
    }

    /** The action of this name, or null. */
    public Action findAction(String name) {
        return actions.get(name);
    }

    @Override
    public String toString() {
        return serviceId;
    }
}
