package app.browse;

import android.view.View;

import studio.daldefen.ottnavigatou.StudioActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final StudioActivity activity;

    public SettingsClickListener(StudioActivity studioActivity) {
        this.activity = studioActivity;
    }

    /**
     * Every click restarts the studio activity. The clicked view is ignored.
     */
    @Override
    public final void onClick(View view) {
        StudioActivity.restart(this.activity);
    }
}
