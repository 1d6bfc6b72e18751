/*
 * Single-argument callback that starts playback of the given channel in the captured activity. Its
 * breadcrumbs come from the channel alone, with no category.
 */
package app.browse;

import androidx.fragment.app.FragmentActivity;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import app.player.input.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelInfoAction extends Lambda implements Function1 {
    public final FragmentActivity $activity;

    public ChannelInfoAction(FragmentActivity activity) {
        super(1);
        this.$activity = activity;
    }

    @Override
    public Object invoke(Object obj) {
        Channel it = (Channel) obj;
        // A null channel makes the Kotlin check throw an exception that names the parameter "it".
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }
        PlaybackState.startPlayback(this.$activity, 0, it, null, Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, it, null, null, 6));
        return Unit.INSTANCE;
    }
}
