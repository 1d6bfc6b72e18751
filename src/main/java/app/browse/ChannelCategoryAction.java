/*
 * Callback handed to the TV guide dialog. Given the picked channel and its category, it starts
 * playback of that channel in the host fragment's activity, with breadcrumbs built from both
 * values.
 */
package app.browse;

import androidx.fragment.app.FragmentActivity;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.ui.Breadcrumbs;
import app.player.input.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelCategoryAction extends Lambda implements Function2 {
    public final TvGuideClickListener this$0;

    public ChannelCategoryAction(TvGuideClickListener tvGuideClickListener) {
        super(2);
        this.this$0 = tvGuideClickListener;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Channel channel = (Channel) obj;
        Tag tag = (Tag) obj2;
        // A null argument makes the Kotlin check throw with the parameter name, so the bare throw
        // after it is never reached.
        if (channel == null) {
            Intrinsics.checkParameterIsNotNull(channel, "ch");
            throw null;
        }
        if (tag == null) {
            Intrinsics.checkParameterIsNotNull(tag, "category");
            throw null;
        }
        // requireActivity throws if the fragment is not attached, so the guide must call this
        // while its host fragment is attached.
        FragmentActivity requireActivity = this.this$0.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        PlaybackState.startPlayback(requireActivity, 0, channel, null, Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, channel, tag, null, 4));
        return Unit.INSTANCE;
    }
}
