/*
 * Function1 that appends each String it receives to the log of the widget held by its
 * ApplyProviderAction owner, through ApplyProviderWidget.appendLog, and returns Unit.
 */
package app.player.dialogs;

public final class TextCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ApplyProviderAction owner;

    @Override
    public final java.lang.Object invoke(java.lang.Object object) {
        String str = (String) object;
        // A null argument fails Kotlin's parameter check, which throws, so appendLog is never
        // called with null.
        if (str == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "it");
        }
        ApplyProviderWidget.appendLog(this.owner.widget, str);
        return kotlin.Unit.INSTANCE;
    }

    public TextCallback(ApplyProviderAction applyProviderAction) {
        super(1);
        this.owner = applyProviderAction;
    }
}
