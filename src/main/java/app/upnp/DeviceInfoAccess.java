package app.upnp;

/**
 * Marker type passed when a {@link UpnpDeviceInfo} is created from its builder.
 */
public class DeviceInfoAccess {
}
