/*
 * Wraps a call to PlaybackState.startPlayback with fixed arguments as a no-argument callback, so
 * the launch can wait until something invokes it.
 */
package app.player.input;

import android.app.Activity;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import kotlin.Unit;

public final class PlaybackLaunchAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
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
    public Object invoke() {
        // startPlayback uses this as the continuation of its restricted-unlock dialog, so running
        // it repeats the whole start decision with the original arguments.
        PlaybackState.startPlayback(activity, mode, channel, show, bread);
        return Unit.INSTANCE;
    }
}
