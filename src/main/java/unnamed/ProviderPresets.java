/*
 * Supplies four shared factories, each of which builds a fresh provider object on every call.
 * Preset 0 uses the no-argument constructor, and presets 1 to 3 pass a fixed host and port.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.providers.XtreamCodes;

public final class ProviderPresets extends Lambda implements Function0 {
    public static final ProviderPresets defaultProvider;
    public static final ProviderPresets shaRaProvider;
    public static final ProviderPresets ipStreamProvider;
    public static final ProviderPresets foxTvProvider;
    public final int presetIndex;

    public ProviderPresets(int presetIndex) {
        super(0);
        this.presetIndex = presetIndex;
    }

    @Override
    public final Object invoke() {
        // Each invoke returns a new object, so callers never share one provider instance. Presets
        // 1 and 2 use port 80, and preset 3 uses 25461.
        switch (this.presetIndex) {
            case 0:
                // Unlike cases 1 to 3, this calls the three-argument constructor with a null first
                return new XtreamCodes();
            case 1:
                return new XtreamCodes("ott.shara.club", 80);
            case 2:
                return new XtreamCodes("ott.ipstream.one", 80);
            case 3:
                return new XtreamCodes("fox-tv.fun", 25461);
            default:
                // An index outside 0 to 3 throws a NullPointerException.
                throw null;
        }
    }

    static {
        // The four factories are created in index order when the class loads; only invoke
        // allocates providers.
        ProviderPresets providerPresets = new ProviderPresets(0);
        defaultProvider = providerPresets;
        ProviderPresets providerPresets2 = new ProviderPresets(1);
        shaRaProvider = providerPresets2;
        ProviderPresets providerPresets3 = new ProviderPresets(2);
        ipStreamProvider = providerPresets3;
        ProviderPresets providerPresets4 = new ProviderPresets(3);
        foxTvProvider = providerPresets4;
    }
}
