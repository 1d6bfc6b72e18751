/*
 * Asks for a new category name with an InputDialogBuilder titled by the channel_move_new_cat
 * string on the owner's activity. The entered text goes to SetNameLambda, which moves the channel
 * into a category of that name.
 */
package app.provider.edit;

import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.R;

public final class NewCategoryLambda extends Lambda implements Function0 {
    public final MoveChannelLambda owner;

    public NewCategoryLambda(MoveChannelLambda moveChannelLambda) {
        super(0);
        this.owner = moveChannelLambda;
    }

    @Override
    public Object invoke() {
        new InputDialogBuilder(this.owner.activity.getString(R.string.channel_move_new_cat), false, 0, 6).show(this.owner.activity, new SetNameLambda(this));
        return Unit.INSTANCE;
    }
}
