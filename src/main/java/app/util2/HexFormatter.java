/*
 * Function object that formats a number as a two-digit lowercase hex string of its byte value.
 */
package app.util2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class HexFormatter extends Lambda implements Function1 {
    public static final HexFormatter INSTANCE = new HexFormatter();

    public HexFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Object[] formatArgs = new Object[1];
        // byteValue keeps the low 8 bits and %02x prints a negative Byte unsigned, so 255 and -1
        // both give "ff", and 10 gives "0a".
        formatArgs[0] = ((Number) obj).byteValue();
        String format = String.format("%02x", Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");
        return format;
    }
}
