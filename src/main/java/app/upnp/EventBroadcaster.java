package app.upnp;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Forwards an event to every registered listener.
 */
public class EventBroadcaster implements EventHub.EventListener {
        
        /** The listeners. */
        public final Set<EventHub.EventListener> listeners = new CopyOnWriteArraySet<>();
        
        /**
         * The copy-on-write set lets listeners be added or removed during a notification; each
         * loop sees a snapshot.
         */
        public void notifyEvent(Event event, long xid, String sid, String data) {
                // each registered listener receives the event
                for (EventHub.EventListener listener : listeners) {
                        listener.notifyEvent(event, xid, sid, data);
                }
        }

}
