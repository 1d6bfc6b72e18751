/*
 * Builds an option sheet with one row per entry in the codec map and marks the row whose key
 * equals the provider's current codec. Each row carries a CodecSelector for its own key, and
 * picking a row runs that selector, which saves the choice.
 */
package app.util2;

import android.app.Activity;

import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class CodecDialog extends Lambda implements Function0 {
    public final String currentCodec;
    public final Providers.Provider provider;
    public final Activity activity;

    public CodecDialog(String currentCodec, Providers.Provider provider, Activity activity) {
        super(0);
        this.currentCodec = currentCodec;
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        OptionSheet sheet = new OptionSheet(R.string.settings_codec, null);
        for (Map.Entry<String, Pair<Integer, Integer>> entry : AppSettings.codecs.getMap().entrySet()) {
            String key = entry.getKey();
            // Only the second element of each pair is passed to the sheet; the first element is
            // not used here.
            int intValue = ((Number) entry.getValue().getSecond()).intValue();
            // If currentCodec is null, no row is marked unless the map also holds a null key.
            boolean selected = Intrinsics.areEqual((Object) currentCodec, (Object) key);
            // A new selector per row binds that row's key, so each row saves its own codec.
            sheet.addItem(null, null, intValue, null, 0, new CodecSelector(this, key), selected, false, null, null, null);
        }
        sheet.show(activity);

        return Unit.INSTANCE;
    }
}
