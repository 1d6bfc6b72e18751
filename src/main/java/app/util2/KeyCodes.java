/*
 * Three constant sets of key codes, so input handlers can test a key with a single contains call.
 */
package app.util2;

import kotlin.collections.SetsKt;

import java.util.Set;

/** Groups of Android key codes handled alike. */
public final class KeyCodes {
    public static final Set<Integer> backKeys = SetsKt.setOf(new Integer[]{97, 4, 111});
    public static final Set<Integer> confirmKeys = SetsKt.setOf(new Integer[]{109, 96, 66, 23, 160});
    public static final Set<Integer> dpadKeys = SetsKt.setOf(new Integer[]{21, 22, 19, 20});
}
