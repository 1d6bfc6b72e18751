/*
 * Forwards a tapped list entry to ConfigActivity.selectSection as a section name.
 */
package app.browse;

import android.view.View;
import android.widget.AdapterView;

import studio.daldefen.ottnavigatou.ConfigActivity;

public final class ConfigItemClickListener implements AdapterView.OnItemClickListener {
    public final ConfigActivity activity;

    public ConfigItemClickListener(ConfigActivity configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter item at the tapped position is cast to String, so non-String items throw
        // ClassCastException. The view and id are ignored.
        this.activity.selectSection((String) adapterView.getItemAtPosition(i));
    }
}
