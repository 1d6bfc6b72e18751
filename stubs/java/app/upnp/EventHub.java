// Stands in for mmupnp (not served by any registry): the event listener type of the library's copy in
// app.upnp, which names it but does not hold it.
package app.upnp;

/**
 * Event delivery.
 */
public interface EventHub {

    /**
     * Receives one event: its sequence number (xid), subscription id (sid) and data.
     */
    interface EventListener {
        void notifyEvent(Event event, long xid, String sid, String data);
    }
}
