/*
 * Declares an empty marker interface implemented by device info entries.
 */
package app.upnp;

public interface ServiceNode {
}
