/*
 * Opens a sheet of picture-in-picture codec choices read from the settings, marking the one equal
 * to the codec given when this action was built; each row carries a PipCodecSelected that stores
 * its codec.
 */
package app.player.dialogs;

import app.config.AppSettings;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class PipCodecListAction extends Lambda implements Function0 {
    public final String currentCodec;
    public final PlayerMenuDialog owner;

    public PipCodecListAction(PlayerMenuDialog owner, String currentCodec) {
        super(0);
        this.owner = owner;
        this.currentCodec = currentCodec;
    }

    @Override
    public Object invoke() {
        OptionSheet menu = new OptionSheet(R.string.settings_player_pip_codec, null);
        // Keys are codec values and values are label string resources, so each row shows a
        // resource label rather than the codec text.
        for (Map.Entry<String, Integer> entry : AppSettings.prefs.pipCodecOptions().entrySet()) {
            String codec = entry.getKey();
            int labelRes = ((Number) entry.getValue()).intValue();
            // The mark compares against the codec passed in at construction, so it reflects that
            // moment, not any later change to the setting.
            boolean selected = Intrinsics.areEqual((Object) this.currentCodec, (Object) codec);
            menu.addItem(null, null, labelRes, null, 0, new PipCodecSelected(codec, this, menu), selected, false, null, null, null);
        }
        menu.show(this.owner.playbackState.activity);
        return Unit.INSTANCE;
    }
}
