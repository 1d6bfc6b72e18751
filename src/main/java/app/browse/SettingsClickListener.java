package app.browse;

import android.view.View;

import studio.daldefen.ottnavigatou.StudioActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final StudioActivity activity;

    public SettingsClickListener(StudioActivity studioActivity) {
        this.activity = studioActivity;
    }

    /**
     * Every click opens the studio main menu. The clicked view is ignored.
     */
    @Override
    public final void onClick(View view) {
        this.activity.showMainMenu();
    }
}
