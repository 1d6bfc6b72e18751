package app.browse;

import f.Unit;
import f.d.a.Function0;
import app.util.collections.Lambda;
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
