// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

/**
 * Creates control points.
 */
public final class ControlPointFactory {

    private ControlPointFactory() {
    }

    /**
     * A control point on every usable IPv4 interface (up and multicast-capable, and loopback).
     *
     * @throws IllegalStateException when there is no such interface ("no valid network interface")
     */
    public static ControlPoint create() {
        return new ControlPoint(ControlPoint.usableInterfaces());
    }
}
