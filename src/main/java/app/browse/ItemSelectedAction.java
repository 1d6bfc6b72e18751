/*
 * Callback for ChannelBrowseDialog. It adds the chosen Channel as a new screen on the studio
 * activity held by ConfigSettingsAction.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.browse.model.Channel;
import studio.daldefen.ottnavigatou.StudioActivity;

public final class ItemSelectedAction extends Lambda implements Function1 {
    public final ConfigSettingsAction $host;

    public ItemSelectedAction(ConfigSettingsAction configSettingsAction) {
        super(1);
        this.$host = configSettingsAction;
    }

    @Override
    public Object invoke(Object obj) {
        Channel channel = (Channel) obj;
        if (channel != null) {
            this.$host.$activity.addScreen(channel);
            return Unit.INSTANCE;
        }
        // A null channel fails the Kotlin parameter check and throws, so no screen is added.
        Intrinsics.checkParameterIsNotNull(channel, "it");
        throw null;
    }
}
