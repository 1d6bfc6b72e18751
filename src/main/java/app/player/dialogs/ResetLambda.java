/*
 * Function0 that calls stopPlayback on the ChannelBrowseDialog's description panel, fetched
 * through getDesc each time it runs.
 */
package app.player.dialogs;

public final class ResetLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ChannelBrowseDialog dialog;

    public ResetLambda(ChannelBrowseDialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Object invoke() {
        this.dialog.getDesc().stopPlayback();
        return kotlin.Unit.INSTANCE;
    }
}
