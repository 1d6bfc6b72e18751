package studio.daldefen.ottnavigatou.ui.views;

import app.browse.model.Channel;
import studio.daldefen.ottnavigatou.PlayerActivity;

/**
 * Posted by ChannelInfoQuickSwitchView.showChannel: once the shown channel has stayed up, the
 * player switches to it. Starting playback hides the pending switcher.
 */
public final class QuickSwitchTask implements Runnable {
    public final ChannelInfoQuickSwitchView view;
    public final Channel channel;

    public QuickSwitchTask(ChannelInfoQuickSwitchView view, Channel channel) {
        this.view = view;
        this.channel = channel;
    }

    @Override
    public final void run() {
        try {
            PlayerActivity activity = (PlayerActivity) this.view.getContext();
            // A null trail is rebuilt from the channel's own category.
            activity.startPlayback(0, null, this.channel, null, 0);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
