package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class StudioCodecAction extends Lambda implements Function0 {
    public final String $code;
    public final CodecSettingsSheetAction $host;

    public StudioCodecAction(String str, CodecSettingsSheetAction codecSettingsSheetAction, OptionSheet optionSheet) {
        super(0);
        this.$code = str;
        this.$host = codecSettingsSheetAction;
    }

    @Override
    public Object invoke() {
        // apply() writes to disk later, but the in-memory prefs already hold the new code, so
        // screens added afterwards read it; the main menu is shown again.
        AppSettings.prefs.edit().putString(AppSettings.StudioCodec.key, this.$code).apply();
        this.$host.activity.showMainMenu();
        return Unit.INSTANCE;
    }
}
