/*
 * Grid item click handler for BottomSheetChildrenDialog. It looks up the clicked position in the
 * parent sheet's children and hands that item and the activity to the sheet's handleItem.
 */
package app.player.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final BottomSheetChildrenDialog sheetDialog;
    
    public ItemClickListener(BottomSheetChildrenDialog bottomSheetChildrenDialog) {
        this.sheetDialog = bottomSheetChildrenDialog;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int i, long j) {
        OptionSheet sheet = this.sheetDialog.parent;
        Activity activity = this.sheetDialog.activity;
        // The position indexes getChildren directly, so the grid must list the children in the
        // same order.
        Object item = sheet.getChildren().get(i);
        sheet.handleItem(activity, (OptionSheet.SheetItem) item);
    }
}
