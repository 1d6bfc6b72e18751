/*
 * Opens a text input dialog for renaming. It holds the Activity that shows the dialog, the Tag
 * that the result is stored under and an optional callback, and passes all three on to a
 * RenameCallback.
 */
package app.provider.edit;

import android.app.Activity;

import app.browse.model.Tag;
import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.R;

public final class RenameDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final Tag store;
    public final Function0<Unit> onRenamed;

    public RenameDialogAction(Activity activity, Tag store, Function0<Unit> onRenamed) {
        super(0);
        this.activity = activity;
        this.store = store;
        this.onRenamed = onRenamed;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // The dialog title is the ch_manage_rename string resolved from the activity. The entered
        // text goes to a new RenameCallback built around this action, which reads store and
        // onRenamed from it.
        new InputDialogBuilder(this.activity.getString(R.string.ch_manage_rename), false, 0, 6).show(this.activity, new RenameCallback(this));
        return Unit.INSTANCE;
    }
}
