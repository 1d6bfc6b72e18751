/*
 * Action behind one existing-category entry in MoveChannelLambda's sheet. It moves the owner's
 * channel into the category named by the chosen tag through the shared ChannelStore, then runs the
 * owner's onDone callback.
 */
package app.provider.edit;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelMoveCheckLambda extends Lambda implements Function0 {
    public final Tag channel;
    public final MoveChannelLambda owner;

    public ChannelMoveCheckLambda(Tag tag, MoveChannelLambda moveChannelLambda, OptionSheet optionSheet) {
        super(0);
        this.channel = tag;
        this.owner = moveChannelLambda;
    }

    @Override
    public Object invoke() {
        ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
        Channel channel2 = this.owner.category;
        String name = this.channel.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
        // onDone runs only when moveToCategory returns true, so a refused move leaves the caller
        // unnotified; a null onDone is allowed and just skipped.
        if (cache.moveToCategory(channel2, name)) {
            Function0 function0 = this.owner.onDone;
            if (function0 != null) {
                Unit unit = (Unit) function0.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
