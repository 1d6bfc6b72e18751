package app.upnp;

/**
 * Marker type passed when {@link HttpResponse} creates its status line source.
 */
public class StatusLineAccess {
}
