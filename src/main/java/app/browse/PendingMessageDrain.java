/*
 * Supplier for a polling status dialog that empties the shared VOD sync status log in one call.
 */
package app.browse;

import app.channels.VodSyncManager;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingMessageDrain extends Lambda implements Function0 {
    public static final PendingMessageDrain INSTANCE = new PendingMessageDrain();

    public PendingMessageDrain() {
        super(0);
    }

    // Drains the queued status messages; null when there were none
    @Override
    public Object invoke() {
        ArrayList list = new ArrayList<>();
        while (true) {
            if (!VodSyncManager.getStatusLog().isEmpty()) {
                String pollQueue = (String) VodSyncManager.getStatusLog().poll();
                // poll returns null if another consumer emptied the queue after the isEmpty check,
                // and the loop then stops without adding null.
                if (pollQueue != null) {
                    list.add(pollQueue);
                    continue;
                }
            }
            // An empty result comes back as null, never as an empty list.
            return list.isEmpty() ? null : list;
        }
    }
}
