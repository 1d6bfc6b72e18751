/*
 * Kotlin zero-argument function object whose shared INSTANCE never yields a value: every invoke
 * call throws IllegalStateException saying no impl.
 */
package app.playback;

public final class UnsupportedProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final UnsupportedProviderFactory INSTANCE = new UnsupportedProviderFactory();

    public UnsupportedProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        throw new IllegalStateException("no impl");
    }
}
