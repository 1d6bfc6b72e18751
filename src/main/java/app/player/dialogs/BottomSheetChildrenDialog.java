/*
 * Fills the bottom sheet grid layout from an OptionSheet. It wires the two row listeners, sets the
 * title and the header status line, and lists the sheet's items in a grid whose clicks return to
 * the sheet through ItemClickListener. BottomSheetGridDialog.setupDialog calls populate after
 * building the dialog and before showing it.
 */
package app.player.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import studio.daldefen.ottnavigatou.R;
import unnamed.DialogRowClickListener;

public final class BottomSheetChildrenDialog extends BottomSheetGridDialog {
    public final OptionSheet parent;
    public final Activity activity;
    
    public BottomSheetChildrenDialog(OptionSheet parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }
    
    @Override
    public void populate(ActivityDialog d) {
        // The two DialogRowClickListeners differ only by the index they carry: 0 for the click
        // catcher and 1 for the back button.
        d.findViewById(R.id.click_catcher).setOnClickListener(new DialogRowClickListener(0, this));
        d.findViewById(R.id.back).setOnClickListener(new DialogRowClickListener(1, this));
    
        TextView titleView = (TextView) d.findViewById(R.id.bottom_sheet_title);
        // The title uses the sheet's text first, then its layoutId field as a string resource. The
        // title view is hidden when the text is null and the id is 0.
        if (this.parent.title != null) {
            titleView.setText(parent.title);
        } else {
            int titleRes = parent.layoutId;
            if (titleRes != 0) {
                titleView.setText(titleRes);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    
        TextView statusView = (TextView) d.findViewById(R.id.bottom_sheet_status);
        // The status row shows the headers joined by CollectionsKt.joinToString and is hidden when the header
        // list is empty.
        if (this.parent.headers.isEmpty()) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            // Headers [HD, Sports] give "HD, Sports"; a limit of -1 means the list is never
            // truncated.
            statusView.setText(kotlin.collections.CollectionsKt.joinToString(this.parent.headers, ", ", "", "", -1, "...", null));
        }
    
        AbsListView listView = (AbsListView) d.findViewById(R.id.bottom_sheet_grid);
        listView.setAdapter(this.parent.new SheetAdapter());
        listView.setOnItemClickListener(new ItemClickListener(this));
        // Focus goes to the grid so that key navigation starts among the items.
        listView.requestFocus();
    }
}
