package app.playback.view;

import android.view.View;

import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

/**
 * Posted by ShowDescriptionView.bindShow when a poster is shown over a programme that has a
 * description: after posterMode seconds the poster is taken away, so the description can be
 * read. The next bind shows the poster again (and clearViews cancels this task).
 */
public final class HideDescriptionTask implements Runnable {
    public final ShowDescriptionView view;

    public HideDescriptionTask(ShowDescriptionView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.pendingTask = null;
        this.view.posterView.setVisibility(View.GONE);
    }
}
