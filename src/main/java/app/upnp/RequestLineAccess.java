package app.upnp;

/**
 * Marker type passed when {@link HttpRequest} creates its request line source.
 */
public class RequestLineAccess {
}
