/*
 * Click listener that dismisses the BrowseWidget's dialog straight away, with no check on whether
 * it is showing.
 */
package app.player.dialogs;

import android.view.View;

public final class DismissClickListener4 implements View.OnClickListener {
    public final BrowseWidget presenter;
    
    public DismissClickListener4(BrowseWidget presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final void onClick(View view) {
        presenter.getDialog().dismiss();
    }
}
