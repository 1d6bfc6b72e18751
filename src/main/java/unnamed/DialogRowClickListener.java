/*
 * Closes the parent OptionSheet of the BottomSheetChildrenDialog held in $this through
 * OptionSheet.dismiss2. Ids 0 and 1 do the same thing, and any other id throws a
 * NullPointerException on click.
 */
package unnamed;

import android.view.View;

import app.player.dialogs.BottomSheetChildrenDialog;
import app.player.dialogs.OptionSheet;

public final class DialogRowClickListener implements android.view.View.OnClickListener {
    public final int $id;
    /**
     * The dialog's parent field is read at each click, so the sheet that gets dismissed is
     * whatever parent the dialog has at that moment, not at construction.
     */
    public final Object $this;

    public DialogRowClickListener(int id, Object self) {
        this.$id = id;
        this.$this = self;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0:
                OptionSheet.dismiss2(((BottomSheetChildrenDialog) this.$this).parent);
                return;
            case 1:
                OptionSheet.dismiss2(((BottomSheetChildrenDialog) this.$this).parent);
                return;
            default:
                throw null;
        }
    }
}
