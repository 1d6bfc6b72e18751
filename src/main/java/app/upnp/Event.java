/*
 * Declares an empty marker interface for events passed to listeners.
 */
package app.upnp;

public interface Event {
}
