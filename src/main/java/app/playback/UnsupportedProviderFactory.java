package app.playback;

/**
 * Factory for entries without an implementation; a() always throws IllegalStateException.
 */
public final class UnsupportedProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final UnsupportedProviderFactory INSTANCE = new UnsupportedProviderFactory();

    public UnsupportedProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        throw new IllegalStateException("no impl");
    }
}
