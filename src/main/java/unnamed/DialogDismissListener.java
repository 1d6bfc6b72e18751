/*
 * Dismisses the dialog of the ShowDescriptionPopup held in $this on click. Ids 0 and 1 behave
 * identically, and any other id throws a NullPointerException when clicked.
 */
package unnamed;

import android.view.View;

import app.player.dialogs.ShowDescriptionPopup;

public final class DialogDismissListener implements android.view.View.OnClickListener {
    public final int $id;
    /**
     * Must be a ShowDescriptionPopup; the cast happens only at click time, so a wrong type fails
     * then with a ClassCastException.
     */
    public final Object $this;

    public DialogDismissListener(int id, Object self) {
        this.$id = id;
        this.$this = self;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0:
                ((ShowDescriptionPopup) this.$this).getDialog().dismiss();
                return;
            case 1:
                ((ShowDescriptionPopup) this.$this).getDialog().dismiss();
                return;
            default:
                throw null;
        }
    }
}
