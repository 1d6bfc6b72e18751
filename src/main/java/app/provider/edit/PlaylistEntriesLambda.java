/*
 * Second level of the group dialog: it lists the names of one group in an OptionSheet titled like
 * the group sheet, and each entry runs ProviderPlaylistLambda with its name.
 */
package app.provider.edit;

import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class PlaylistEntriesLambda extends Lambda implements Function0 {
    public final ArrayList names;
    public final GroupDialogRunnable group;

    public PlaylistEntriesLambda(ArrayList arrayList, GroupDialogRunnable groupDialogRunnable) {
        super(0);
        this.names = arrayList;
        this.group = groupDialogRunnable;
    }

    @Override
    public Object invoke() {
        OptionSheet optionSheet = new OptionSheet(this.group.title, null);
        // The list is treated as String elements here, so a non-string entry fails with a
        // ClassCastException while the sheet is built.
        for (String str : (ArrayList<String>) this.names) {
            optionSheet.addItem(null, str, 0, null, 0, new ProviderPlaylistLambda(this, str), false, false, null, null, null);
        }
        optionSheet.show(this.group.owner.holder.activity);
        return Unit.INSTANCE;
    }
}
