/*
 * Zero-argument lambda that calls its BaseDialog's onDismissed and returns Unit.
 */
package app.player.dialogs;

public final class WidgetRefreshAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final BaseDialog dialog;

    public WidgetRefreshAction(BaseDialog baseDialog) {
        super(0);
        this.dialog = baseDialog;
    }

    @Override
    public Object invoke() {
        this.dialog.onDismissed();
        return kotlin.Unit.INSTANCE;
    }
}
