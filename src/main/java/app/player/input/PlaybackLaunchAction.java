package app.player.input;

import android.app.Activity;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import f.j_2;

/**
 * Handed to the restricted-unlock dialog for stale channels. When invoked, it re-runs
 * startPlayback with the same arguments, including the stale check.
 */
public final class PlaybackLaunchAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final Activity activity;
    public final int mode;
    public final Channel channel;
    public final MediaItem show;
    public final Breadcrumbs bread;

    public PlaybackLaunchAction(Activity activity, int mode, Channel channel, MediaItem show, Breadcrumbs bread) {
        super(0);
        this.activity = activity;
        this.mode = mode;
        this.channel = channel;
        this.show = show;
        this.bread = bread;
    }

    @Override
    public Object a() {
        PlaybackState.startPlayback(activity, mode, channel, show, bread);
        return j_2.a;
    }
}
