/*
 * Zero-argument callback that, for kinds 0, 1 and 2 alike, casts the captured target to a
 * BrowseWidget, calls stopPlayback on its description and returns Unit. Any other kind throws a
 * NullPointerException through throw null.
 */
package unnamed;

import app.player.dialogs.BrowseWidget;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelMenuRefreshAction extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke; the three valid values behave the same, so they differ only in
     * which caller created the instance.
     */
    public final int kind;
    public final Object target;

    public ChannelMenuRefreshAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((BrowseWidget)target).getDescription().stopPlayback();
                return Unit.INSTANCE;
            case 1:
                ((BrowseWidget)target).getDescription().stopPlayback();
                return Unit.INSTANCE;
            case 2:
                ((BrowseWidget)target).getDescription().stopPlayback();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
