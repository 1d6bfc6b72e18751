package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.StudioActivity;

/**
 * Restarts the studio activity of the owning codec sheet without changing any setting.
 */
public final class StudioRefreshAction extends Lambda implements Function0 {
    public final CodecSettingsSheetAction $host;

    public StudioRefreshAction(CodecSettingsSheetAction codecSettingsSheetAction) {
        super(0);
        this.$host = codecSettingsSheetAction;
    }

    @Override
    public Object invoke() {
        StudioActivity.restart(this.$host.activity);
        return Unit.INSTANCE;
    }
}
