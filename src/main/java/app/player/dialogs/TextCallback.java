package app.player.dialogs;

/**
 * Hands each received string to ApplyProviderWidget.appendLog for the owner's target.
 */
public final class TextCallback extends app.util.collections.Lambda implements f.d.a.Function1 {
    public final unnamed.DialogDismissListener owner;

    @Override
    public final java.lang.Object invoke(java.lang.Object object) {
        String str = (String) object;
        if (str == null) {
            app.util.collections.Intrinsics.a("it");
        }
        ApplyProviderWidget.appendLog(this.owner.target, str);
        return f.Unit.INSTANCE;
    }

    public TextCallback(DialogDismissListener dialogDismissListener) {
        super(1);
        this.owner = dialogDismissListener;
    }
}
