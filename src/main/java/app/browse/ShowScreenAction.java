/*
 * Menu action that opens the per-screen menu on the studio activity for one screen and its index.
 * The index and screen are captured when the action is built and passed unchanged to
 * showScreenMenu at invoke time. The OptionSheet constructor argument is not kept in any field.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.player.dialogs.OptionSheet;
import app.playback.view.VideoScreenView;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class ShowScreenAction extends Lambda<Unit> implements Function0<Unit> {
    public final int $index$inlined;
    public final VideoScreenView $screen;
    public final StudioActivity $activity;

    public ShowScreenAction(int i, VideoScreenView videoScreenView, StudioActivity studioActivity, OptionSheet optionSheet) {
        super(0);
        this.$index$inlined = i;
        this.$screen = videoScreenView;
        this.$activity = studioActivity;
    }

    @Override
    public Unit invoke() {
        StudioActivity studioActivity = this.$activity;
        int i = this.$index$inlined;
        VideoScreenView videoScreenView = this.$screen;
        // Throws if the captured screen is null, before showScreenMenu is reached.
        Intrinsics.checkExpressionValueIsNotNull(videoScreenView, "screen");
        studioActivity.showScreenMenu(i, videoScreenView);
        return Unit.INSTANCE;
    }
}
