package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.StudioActivity;

/**
 * Closing the codec sheet without a choice goes back to the studio main menu.
 */
public final class StudioRefreshAction extends Lambda implements Function0 {
    public final CodecSettingsSheetAction $host;

    public StudioRefreshAction(CodecSettingsSheetAction codecSettingsSheetAction) {
        super(0);
        this.$host = codecSettingsSheetAction;
    }

    @Override
    public Object invoke() {
        this.$host.activity.showMainMenu();
        return Unit.INSTANCE;
    }
}
