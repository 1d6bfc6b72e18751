/*
 * Singleton function that formats a number's low byte as two lowercase hex digits; for example,
 * 255 and -1 both give "ff", and 10 gives "0a".
 */
package app.http;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class HexFormatter extends Lambda implements Function1 {
    public static final HexFormatter INSTANCE = new HexFormatter();

    public HexFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Object[] args = new Object[]{Byte.valueOf(((Number) obj).byteValue())};
        String format = String.format("%02x", Arrays.copyOf(args, args.length));
        return format;
    }
}
