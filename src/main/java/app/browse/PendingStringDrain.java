/*
 * Supplier used by the EPG status dialog that empties the EPG log queue in one call.
 */
package app.browse;

import app.epg.loader.EpgLoader;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingStringDrain extends Lambda implements Function0 {
    public static final PendingStringDrain INSTANCE = new PendingStringDrain();

    public PendingStringDrain() {
        super(0);
    }

    // Drains the queued EPG log lines; null when there were none
    @Override
    public Object invoke() {
        ArrayList list = new ArrayList<>();
        while (true) {
            if (!EpgLoader.getLogQueue().isEmpty()) {
                String pollQueue = (String) EpgLoader.getLogQueue().poll();
                // poll gives null if the queue was emptied after the isEmpty check; the loop then
                // stops rather than adding null.
                if (pollQueue != null) {
                    list.add(pollQueue);
                    continue;
                }
            }
            // An empty result is reported as null, never as an empty list.
            return list.isEmpty() ? null : list;
        }
    }
}
