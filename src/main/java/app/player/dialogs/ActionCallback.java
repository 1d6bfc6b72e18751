package app.player.dialogs;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a sheet item's action. Any exception it throws is handed to TextUtils2.noOpThrowable instead of
 * propagating.
 */
public final class ActionCallback implements OptionSheet.ItemAction {
    public final Function0 action;
    
    public ActionCallback(Function0 action) {
        this.action = action;
    }
    
    public void invoke() {
        try {
            action.invoke();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
