package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import app.browse.model.MediaItem;
import app.util.TextUtils2;

/**
 * Posted 100 ms after DelayedProgramAction starts the found program; it seeks within that program.
 */
public final class SeekPositionTask implements Runnable {
    public final MediaItem group;

    public final WeakReference<View> viewRef;

    public final DelayedProgramAction owner;

    public SeekPositionTask(WeakReference<View> weakReference, DelayedProgramAction delayedProgramAction, MediaItem mediaItem) {
        this.viewRef = weakReference;
        this.owner = delayedProgramAction;
        this.group = mediaItem;
    }

    @Override
    public final void run() {
        try {
            // Without a view reference the task always runs; otherwise only while the view is attached
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // Seek to one minute before the end of the program
            this.owner.activity.getVideoPlayer().seekTo((this.group.getDuration() - 60) * 1000L);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
