/*
 * A Dialog that lets a BaseActivity track which dialog ids are open, so the same id is not shown
 * twice. show() returns early when the activity's selected-id set already holds the id. It also
 * does nothing when the activity is finishing or the dialog is already showing. Otherwise it
 * records the id, installs dismiss and cancel listeners and shows the dialog. Both listeners call
 * onDismissed, which removes the id from the set and then runs the optional dismiss action.
 */
package app.player.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.concurrent.ConcurrentSkipListSet;

import app.ui.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityDialog extends Dialog {
    public final Activity activity;
    public final int dialogId;
    public final Function0<Unit> onDismissAction;
    /** The dialog's own themed context, as getContext() returns it. */
    public final Context context;
    
    /**
     * Removing an id that is already absent leaves the set unchanged, so calls from both the
     * cancel and the dismiss listener leave the set consistent.
     */
    public static void onDismissed(ActivityDialog dialog) {
        Activity activity = dialog.activity;
        // A host that is not a BaseActivity has no id set, so tracking is skipped and only the
        // dismiss action runs.
        BaseActivity baseActivity = (BaseActivity) (!(activity instanceof BaseActivity) ? null : activity);
        if (baseActivity != null) {
            ConcurrentSkipListSet<Integer> selectedIds = baseActivity.getSelectedIds();
            if (selectedIds != null) {
                selectedIds.remove(dialog.dialogId);
            }
        }
        Function0<Unit> action = dialog.onDismissAction;
        if (action != null) {
            Unit result = action.invoke();
        }
    }
    
    public ActivityDialog(Activity activity, int id, Function0<Unit> onDismissAction) {
        super(activity);
        this.activity = activity;
        this.dialogId = id;
        this.onDismissAction = onDismissAction;
        this.context = getContext();
    }
    
    @Override
    public void show() {
        Activity activity = this.activity;
        BaseActivity baseActivity = (BaseActivity) (!(activity instanceof BaseActivity) ? null : activity);
        if (baseActivity != null) {
            ConcurrentSkipListSet<Integer> selectedIds = baseActivity.getSelectedIds();
            // An id already in the set means a dialog with that id is open. For example, two
            // BottomSheetGridDialogs both use id 8, so the second show() does nothing until the
            // first is dismissed.
            if (selectedIds != null && selectedIds.contains(this.dialogId)) {
                return;
            }
        }
        if (baseActivity == null || !baseActivity.isFinishing()) {
            if (!isShowing()) {
                if (baseActivity != null) {
                    ConcurrentSkipListSet<Integer> selectedIds = baseActivity.getSelectedIds();
                    if (selectedIds != null) {
                        selectedIds.add(this.dialogId);
                    }
                }
                // The listeners set here clear the id added just above when the dialog closes by
                // either route.
                setOnDismissListener(new DialogDismissListener(this));
                setOnCancelListener(new DialogCancelListener(this));
                super.show();
            }
        }
    }
}
