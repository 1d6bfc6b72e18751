/*
 * Holds a fixed public array of two integer values.
 */
package app.browse;

public final class KeyCodes {
    public static final int[] keyCodes = new int[]{6414, 5738};
}
