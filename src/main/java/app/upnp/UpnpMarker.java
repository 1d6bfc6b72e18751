/*
 * Declares an empty class with no state or behavior.
 */
package app.upnp;

public class UpnpMarker {
}
