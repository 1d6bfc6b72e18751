/*
 * Checks an entered code against the ChildCode setting. A null input throws through the Kotlin
 * null check. A match makes the ConfigActivity start in the menu, rebuilds its section list and
 * returns true. A mismatch returns false and changes nothing.
 */
package app.browse;

import app.config.AppSettings;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.ConfigActivity;

public final class ChildCodeCheckAction extends Lambda implements Function1 {
    public final ConfigActivity activity;

    public ChildCodeCheckAction(ConfigActivity configActivity) {
        super(1);
        this.activity = configActivity;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "it");
            throw null;
        } else if (Intrinsics.areEqual((Object) str, (Object) AppSettings.ChildCode.getValue())) {
            this.activity.setStartInMenu(true);
            this.activity.rebuildSectionList();
            return true;
        } else {
            return false;
        }
    }
}
