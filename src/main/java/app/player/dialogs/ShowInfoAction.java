/*
 * Function0 that makes the popup's activity overlay visible and returns Unit; ShowDescriptionPopup
 * passes it to postDelayed2 after showing its dialog.
 */
package app.player.dialogs;

public final class ShowInfoAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final app.player.dialogs.ShowDescriptionPopup owner;

    @Override
    public final java.lang.Object invoke() {
        this.owner.state.activity.setOverlayVisible(true);
        return kotlin.Unit.INSTANCE;
    }

    public ShowInfoAction(app.player.dialogs.ShowDescriptionPopup showDescriptionPopup) {
        super(0);
        this.owner = showDescriptionPopup;
    }
}
