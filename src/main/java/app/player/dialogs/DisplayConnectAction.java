/*
 * Starts casting the current channel to the one remote display this action was built for.
 */
package app.player.dialogs;

import app.channels.TaskScheduler2;
import app.playback.ProviderBase;
import app.util2.PlayerActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class DisplayConnectAction extends Lambda implements Function0 {
    public final PlayerActions.RemoteDisplay display;
    public final DisplayListCallback owner;

    public DisplayConnectAction(DisplayListCallback owner, PlayerActions.RemoteDisplay display) {
        super(0);
        this.owner = owner;
        this.display = display;
    }

    @Override
    public Object invoke() {
        // The owner chain leads through DisplayListCallback, DisplayScanAction and
        // PlayerMenuDialog; the channel name is captured now as the label, while
        // ResolveLabelAction later resolves the URL from the playback state as it stands then.
        final String key = this.owner.owner.owner.playbackState.channel.getName();
        final ProviderBase source = Providers.INSTANCE.getInstanceForChannel(this.owner.owner.owner.playbackState.channel, true);
        // URL resolution is handed to TaskScheduler2 rather than done inside this menu callback.
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ResolveLabelAction(this, source, key), 1);
        return Unit.INSTANCE;
    }
}
