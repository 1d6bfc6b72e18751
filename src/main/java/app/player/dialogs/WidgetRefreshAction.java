package app.player.dialogs;

/**
 * No-argument callback that forwards to the dialog's onDismissed hook.
 */
public final class WidgetRefreshAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final BaseDialog dialog;

    public WidgetRefreshAction(BaseDialog baseDialog) {
        super(0);
        this.dialog = baseDialog;
    }

    @Override
    public Object a() {
        this.dialog.onDismissed();
        return f.j_2.a;
    }
}
