/*
 * Writes a preference under the "126" key of the AppPrefs from TaskScheduler2.getMainTasks when
 * run: the tag's name, or an empty string when the action was built with clear set to true.
 */
package app.provider.edit;

import app.browse.model.Tag;
import app.channels.AppPrefs;
import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CategoryNameAction extends Lambda<Unit> implements Function0<Unit> {
    public final boolean clear;
    public final Tag category;

    public CategoryNameAction(boolean clear, Tag cat) {
        super(0);
        this.clear = clear;
        this.category = cat;
    }

    @Override
    public Unit invoke() {
        if (!this.clear) {
            AppPrefs appPrefs = TaskScheduler2.INSTANCE.getMainTasks();
            String name = this.category.getName();
            // A null tag name throws here, before anything is stored.
            Intrinsics.checkExpressionValueIsNotNull(name, "cat.name");
            appPrefs.putValue("126", name);
        } else {
            TaskScheduler2.INSTANCE.getMainTasks().putValue("126", "");
        }
        return Unit.INSTANCE;
    }
}
