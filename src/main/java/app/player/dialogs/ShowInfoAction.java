package app.player.dialogs;

/**
 * Passed to postDelayed2 by ShowDescriptionPopup. When invoked it makes the player overlay
 * visible.
 */
public final class ShowInfoAction extends app.util.collections.Lambda implements f.d.a.Function0 {
    public final app.player.dialogs.ShowDescriptionPopup owner;

    @Override
    public final java.lang.Object invoke() {
        this.owner.state.activity.setOverlayVisible(true);
        return f.Unit.INSTANCE;
    }

    public ShowInfoAction(app.player.dialogs.ShowDescriptionPopup showDescriptionPopup) {
        super(0);
        this.owner = showDescriptionPopup;
    }
}
