/*
 * Deletes each named application database when invoked; EpgDatabaseManager.initWindows fills the
 * list with EPG week databases outside its window and schedules this task.
 */
package app.database;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.MainApplication;

public final class DeleteDatabasesTask extends Lambda implements Function0 {
    public final MainApplication app;
    public final ArrayList names;

    public DeleteDatabasesTask(ArrayList arrayList, MainApplication mainApplication) {
        super(0);
        this.names = arrayList;
        this.app = mainApplication;
    }

    @Override
    public Object invoke() {
        Iterator it2 = this.names.iterator();
        while (it2.hasNext()) {
            // A name that is already gone only makes deleteDatabase return false, which is
            // ignored.
            this.app.deleteDatabase((String) it2.next());
        }
        return Unit.INSTANCE;
    }
}
