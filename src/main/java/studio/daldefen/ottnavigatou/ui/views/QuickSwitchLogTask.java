package studio.daldefen.ottnavigatou.ui.views;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import studio.daldefen.ottnavigatou.PlayerActivity;

/**
 * Posted by ChannelInfoQuickSwitchView.switchChannel: after the QuickSwitchDelay the player
 * switches to the channel picked with next/previous, keeping the category of the current trail.
 */
public final class QuickSwitchLogTask implements Runnable {
    public final ChannelInfoQuickSwitchView view;
    public final Channel channel;

    public QuickSwitchLogTask(ChannelInfoQuickSwitchView view, Channel channel) {
        this.view = view;
        this.channel = channel;
    }

    @Override
    public final void run() {
        try {
            PlayerActivity activity = (PlayerActivity) this.view.getContext();
            Breadcrumbs bread = activity.state.bread;
            // The trail's last crumb (the playing channel) is replaced by the picked one.
            Breadcrumbs next = bread != null ? bread.replaceLast(Breadcrumbs.CrumbType.Channel, this.channel) : null;
            activity.startPlayback(0, null, this.channel, next, 0);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
