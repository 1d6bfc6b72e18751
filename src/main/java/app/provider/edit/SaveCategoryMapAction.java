/*
 * Records a name for a playlist group in the map stored as "f_uenm". It loads that map, or starts
 * an empty one, and maps the group title to a set holding only the task's name. It then schedules
 * SaveUenmAction to write the map back and posts the EPG-mapping hint to the main thread.
 */
package app.provider.edit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;

import app.channels.TaskScheduler2;
import app.database.SaveUenmAction;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.database.FileStorage;

public final class SaveCategoryMapAction extends Lambda<Unit> implements Function0<Unit> {
    public final ProviderPlaylistLambda task;

    public SaveCategoryMapAction(ProviderPlaylistLambda providerPlaylistLambda) {
        super(0);
        this.task = providerPlaylistLambda;
    }

    @Override
    public Unit invoke() {
        HashMap uenm = (HashMap) FileStorage.instance.load("f_uenm");
        if (uenm == null) {
            uenm = new HashMap();
        }
        String key = this.task.playlist.group.title;
        String[] names = new String[1];
        String name = this.task.name;
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        names[0] = name;
        HashSet set = ArraysKt.toHashSet(names);
        // put replaces any earlier set for the same group title, so only the latest name is kept.
        uenm.put(key, set);
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveUenmAction(uenm), 1);
        ShowEpgMapHintRunnable hint = new ShowEpgMapHintRunnable(null);
        // The shared main-thread Handler is created on first use. ShowEpgMapHintRunnable is built
        // with a null reference, so it skips the view checks and shows the message.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(hint);
        return Unit.INSTANCE;
    }
}
