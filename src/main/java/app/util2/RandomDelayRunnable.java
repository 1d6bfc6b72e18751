/*
 * Runnable that sleeps for a random 2 to 20 seconds and then throws a NullPointerException on the
 * thread that runs it.
 */
package app.util2;

import kotlin.random.Random;
import kotlin.ranges.LongRange;

public final class RandomDelayRunnable implements Runnable {
    public static final RandomDelayRunnable INSTANCE = new RandomDelayRunnable();

    @Override
    public final void run() {
        try {
            Random random = Random.Default;
            LongRange range = new LongRange(2000L, 20000L);
            // The range is fixed and never empty, so this branch always runs; its last bound is
            // below Long.MAX_VALUE, so the delay comes from nextLong(2000, 20001), 2000 to 20000
            // ms inclusive.
            if (!range.isEmpty()) {
                // Sleeps for a random time within the range, then throws
                Thread.sleep(range.getLast() >= Long.MAX_VALUE
                        ? range.getStart() > Long.MIN_VALUE
                        ? random.nextLong(range.getStart() - 1L, range.getLast()) + 1L : random.nextLong()
                        : random.nextLong(range.getStart(), range.getLast() + 1L));
                throw new NullPointerException();
            }
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        } catch (Throwable thrown) {
            // Any throwable, including InterruptedException from the sleep, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
