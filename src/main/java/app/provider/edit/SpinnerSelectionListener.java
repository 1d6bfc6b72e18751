/*
 * Spinner listener that calls setApplyVisible$default on ProviderEditFragment only when the
 * selected position differs from the one stored at construction.
 */
package app.provider.edit;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ProviderEditFragment adapter;
    public final int position;

    public SpinnerSelectionListener(ProviderEditFragment a, int position) {
        this.adapter = a;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the stored position again, including any selection event for that position,
        // leaves the form alone.
        if (position != this.position) {
            ProviderEditFragment.setApplyVisible$default(this.adapter, false, 1);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
