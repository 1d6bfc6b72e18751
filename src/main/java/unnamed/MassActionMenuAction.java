/*
 * Two callbacks for a category-management menu. Kind 0 calls ChannelStore.setLocked on the
 * TaskScheduler2 cache for the captured Tag. Kind 1 builds an OptionSheet titled with the
 * mass-action string, adds the four shared ChildAccessAction singletons as its items and shows it
 * on the captured Activity. Choosing an item later runs that ChildAccessAction over the filtered
 * channel set.
 */
package unnamed;

import android.app.Activity;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.model.Tag;
import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class MassActionMenuAction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public MassActionMenuAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        OptionSheet sheet;
        switch (kind) {
            case 0:
                // Passes null, false and 2 as the remaining arguments; target must be a Tag for
                // this kind, or the cast throws ClassCastException.
                ChannelStore.setLocked(TaskScheduler2.INSTANCE.getCache(), (Tag)target, null, false, 2);
                return Unit.INSTANCE;
            case 1:
                sheet = new OptionSheet(R.string.cat_man_mass_action, null);
                sheet.addItem(null, null, R.string.ch_man_restrict_access, null, 0,
                        ChildAccessAction.restrictAccess, false, false, null, null, null);
                sheet.addItem(null, null, R.string.ch_man_allow_access, null, 0,
                        ChildAccessAction.allowAccess, false, false, null, null, null);
                // The child-off and child-on items differ from the two access items only in the
                // eighth argument, which is true here.
                sheet.addItem(null, null, R.string.ch_manage_child_off, null, 0,
                        ChildAccessAction.childOff, false, true, null, null, null);
                sheet.addItem(null, null, R.string.ch_manage_child_on, null, 0,
                        ChildAccessAction.childOn, false, true, null, null, null);
                sheet.show((Activity)target);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
