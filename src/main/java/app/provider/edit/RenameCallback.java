/*
 * Handles the text entered in a rename dialog. It trims the text, stores it in TaskScheduler2's
 * cache under the owning RenameDialogAction's Tag, and then runs that action's optional onRenamed
 * callback.
 */
package app.provider.edit;

import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RenameCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final RenameDialogAction owner;

    public RenameCallback(RenameDialogAction owner) {
        super(1);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String str) {
        if (str != null) {
            TaskScheduler2 taskScheduler2 = TaskScheduler2.INSTANCE;
            // Only leading and trailing whitespace is removed, so "  News " is stored as "News". A
            // later rename for the same Tag key replaces the earlier value through put.
            taskScheduler2.getCache().put(this.owner.store, StringsKt.trim(str).toString());
            Function0<Unit> function0 = this.owner.onRenamed;
            // onRenamed may be null, in which case the text is stored and nothing else happens.
            // When it is set, it runs after the put, so it already sees the new value in the
            // cache.
            if (function0 != null) {
                Unit unit = function0.invoke();
            }
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(str, "it");
        throw null;
    }
}
