/*
 * Applies one codec choice from the codec sheet to the provider's attributes and persists all
 * providers.
 */
package app.util2;

import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class CodecSelector extends Lambda implements Function0 {
    public final CodecDialog owner;
    public final String codec;

    public CodecSelector(CodecDialog owner, String codec) {
        super(0);
        this.owner = owner;
        this.codec = codec;
    }

    @Override
    public Object invoke() {
        String iter = owner.currentCodec;
        // Picking the codec that is already current changes nothing and skips the save.
        if (!Intrinsics.areEqual((Object) codec, (Object) iter)) {
            // "auto" is stored by removing the "cdc" attribute entirely; any other key is written
            // as the attribute value.
            if (Intrinsics.areEqual((Object) codec, (Object) "auto")) {
                owner.provider.getAttrs().remove("cdc");
            } else {
                owner.provider.getAttrs().put("cdc", codec);
            }
            // The save runs only after one of the two branches has changed the map.
            Providers.INSTANCE.save(AppSettings.prefs.getPreferences());
        }
        return Unit.INSTANCE;
    }
}
