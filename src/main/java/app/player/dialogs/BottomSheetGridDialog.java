/*
 * Bottom sheet base that uses the grid layout and dialog id 8. setupDialog builds the dialog, lets
 * the subclass fill it through populate, then shows it.
 */
package app.player.dialogs;

import android.app.Activity;

import studio.daldefen.ottnavigatou.R;

public class BottomSheetGridDialog extends BaseDialog {
    
    public BottomSheetGridDialog() {
        super(8);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.bottom_sheet_grid;
    }
    
    @Override
    public void setupDialog(Activity activity) {
        super.setupDialog(activity);
        populate(getDialog());
        getDialog().show();
    }
    
    public void populate(ActivityDialog d) {
        // Subclasses must override populate; this default throws a NullPointerException.
        throw null;
    }
}
