/*
 * Receives the text entered in the new-category dialog and moves the channel of MoveChannelLambda,
 * reached through owner.owner, into a category with that name.
 */
package app.provider.edit;

import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SetNameLambda extends Lambda implements Function1 {
    public final NewCategoryLambda owner;

    public SetNameLambda(NewCategoryLambda newCategoryLambda) {
        super(1);
        this.owner = newCategoryLambda;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            // Surrounding whitespace is trimmed first, so "  News " becomes "News". The onDone
            // callback is not run on this path.
            TaskScheduler2.INSTANCE.getCache().moveToCategory(this.owner.owner.category, StringsKt.trim((CharSequence) str).toString());
            return Unit.INSTANCE;
        }
        Intrinsics.checkParameterIsNotNull(str, "it");
        throw null;
    }
}
