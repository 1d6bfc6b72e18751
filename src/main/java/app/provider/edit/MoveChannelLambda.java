/*
 * Shows the move-channel sheet for one channel: an entry to create a new category, then one entry
 * per existing category from the shared ChannelStore. Entries hand this lambda to
 * NewCategoryLambda or ChannelMoveCheckLambda, which read its activity, category and onDone to
 * carry out the move.
 */
package app.provider.edit;

import android.app.Activity;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

import studio.daldefen.ottnavigatou.R;

public final class MoveChannelLambda extends Lambda implements Function0 {
    public final Activity activity;
    public final Channel category;
    /**
     * May be null. Only ChannelMoveCheckLambda runs it, after a successful move; the new-category
     * path through SetNameLambda never calls it.
     */
    public final Function0 onDone;

    public MoveChannelLambda(Activity activity, Channel channel, Function0 function0) {
        super(0);
        this.activity = activity;
        this.category = channel;
        this.onDone = function0;
    }

    @Override
    public final Object invoke() {
        OptionSheet optionSheet = new OptionSheet(R.string.channel_move_cat, null);
        // The new-category entry is added before the loop, so it always sits first, even when no
        // categories exist.
        optionSheet.addItem(null, null, R.string.channel_move_new_cat, null, 0, new NewCategoryLambda(this), false, false, null, null, null);
        Iterator it = ChannelStore.getCategories(TaskScheduler2.INSTANCE.getCache(), false, true, 1).iterator();
        while (it.hasNext()) {
            Tag tag = (Tag) it.next();
            optionSheet.addItem(null, tag.getName(), 0, null, 0, new ChannelMoveCheckLambda(tag, this, optionSheet), false, false, null, null, null);
        }
        optionSheet.show(this.activity);
        return Unit.INSTANCE;
    }
}
