/*
 * Builds and shows an option sheet titled with the codec setting string, passing it a
 * StudioRefreshAction. Each entry of AppSettings.codecs becomes a row labelled by its resource id
 * and handled by a StudioCodecAction for its key. The row whose key equals the current StudioCodec
 * value is flagged, so at most one row is flagged because map keys are unique.
 */
package app.browse;

import java.util.Map;

import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class CodecSettingsSheetAction extends Lambda<Unit> implements Function0<Unit> {
    public final StudioActivity activity;

    public CodecSettingsSheetAction(StudioActivity studioActivity) {
        super(0);
        this.activity = studioActivity;
    }

    @Override
    public Unit invoke() {
        OptionSheet sheet = new OptionSheet(R.string.settings_codec, new StudioRefreshAction(this));
        for (Map.Entry<String, Integer> entry : AppSettings.codecs.all().entrySet()) {
            String str = (String) entry.getKey();
            int intValue = ((Number) entry.getValue()).intValue();
            sheet.addItem(null, null, intValue, null, 0, new StudioCodecAction(str, this, sheet), Intrinsics.areEqual((Object) AppSettings.StudioCodec.getValue(), (Object) str), false, null, null, null);
        }
        sheet.show(this.activity);
        return Unit.INSTANCE;
    }
}
