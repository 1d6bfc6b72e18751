// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

import app.upnp.DeviceInfoAccess;
import app.upnp.ListFilter;
import app.upnp.ServiceNode;
import app.upnp.UpnpDeviceInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A UPnP device read from its description (the root device of the description document). Its icons
 * are the tree's {@link UpnpDeviceInfo} (url as name, height and width as major and minor).
 */
public class Device {

    final URL location;
    final String udn;
    private final String deviceType;
    private final String friendlyName;
    private final URL baseUrl;
    private List<ServiceNode> icons = Collections.emptyList();
    private final List<Service> services = new ArrayList<>();
    volatile long expireTime;

    private Device(URL location, URL baseUrl, String udn, String deviceType, String friendlyName) {
        this.location = location;
        this.baseUrl = baseUrl;
        this.udn = udn;
        this.deviceType = deviceType;
        this.friendlyName = friendlyName;
    }

    /** Fetches and reads the description at {@code location}, then the description of each service. */
    static Device load(URL location, ListFilter iconFilter) throws IOException {
        Document doc = DomReader.parse(HttpClient.get(location).headers.getBody());
        Element root = doc.getDocumentElement();
        Element deviceElement = DomReader.child(root, "device");
        if (deviceElement == null) {
            throw new IOException("no device element in " + location);
        }
        URL baseUrl = location;
        String urlBase = DomReader.text(root, "URLBase");
        if (urlBase != null && !urlBase.isEmpty()) {
            baseUrl = new URL(urlBase);
        }
        String udn = DomReader.text(deviceElement, "UDN");
        String deviceType = DomReader.text(deviceElement, "deviceType");
        if (udn == null || deviceType == null) {
            throw new IOException("UDN or deviceType missing in " + location);
        }
        String friendlyName = DomReader.text(deviceElement, "friendlyName");
        Device device = new Device(location, baseUrl, udn, deviceType, friendlyName == null ? "" : friendlyName);

        List<ServiceNode> icons = new ArrayList<>();
        for (Element icon : DomReader.children(DomReader.child(deviceElement, "iconList"), "icon")) {
            String url = DomReader.text(icon, "url");
            if (url == null || url.isEmpty()) {
                continue;
            }
            UpnpDeviceInfo.UpnpDeviceInfoBuilder builder = new UpnpDeviceInfo.UpnpDeviceInfoBuilder();
            builder.source = device;
            builder.label = DomReader.text(icon, "mimetype");
            builder.name = url;
            builder.setFlags(DomReader.text(icon, "depth"));
            builder.setMajor(DomReader.text(icon, "height"));
            builder.setMinor(DomReader.text(icon, "width"));
            icons.add(new UpnpDeviceInfo(builder, new DeviceInfoAccess()));
        }
        List<ServiceNode> kept = iconFilter.filter(icons);
        device.icons = kept == null ? Collections.<ServiceNode>emptyList() : kept;

        for (Element service : DomReader.children(DomReader.child(deviceElement, "serviceList"), "service")) {
            device.services.add(Service.load(device, service));
        }
        return device;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public List<ServiceNode> getIconList() {
        return icons;
    }

    public List<Service> getServiceList() {
        return Collections.unmodifiableList(services);
    }

    /** Resolves a URL of the description (icon, SCPD, control) against its base URL. */
    public URL getAbsoluteUrl(String url) throws MalformedURLException {
        return new URL(baseUrl, url);
    }

    @Override
    public String toString() {
        return friendlyName + " (" + deviceType + ", " + location + ")";
    }
}
