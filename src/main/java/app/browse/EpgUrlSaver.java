/*
 * Saves the text entered in the EPG URL dialog under the key of the triple's setting. When the
 * text is not blank, it also starts the network indexer on a playlist source built from the
 * triple.
 */
package app.browse;

import app.util.TextUtils2;
import app.dlna.browse.PlaylistSource;
import app.config.AppSettings;
import app.channels.TaskScheduler2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EpgUrlSaver extends Lambda implements Function1 {
    public final EpgUrlDialogAction this$0;

    public EpgUrlSaver(EpgUrlDialogAction epgUrlDialogAction) {
        super(1);
        this.this$0 = epgUrlDialogAction;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "newValue");
            throw null;
        }
        // Blank input becomes null, which removes the stored key and skips indexing.
        String a = TextUtils2.nullIfBlank(str);
        AppSettings.prefs.edit().putString(((AppSettings) this.this$0.$scope.getSecond()).key, a).apply();
        if (a != null) {
            // For example, a triple (3, setting, 2) and input "abc" make the indexer receive
            // PlaylistSource("abc", 2, "#3").
            TaskScheduler2.INSTANCE.getNetworkTasks().runIndexer(new PlaylistSource(a, ((Number) this.this$0.$scope.getThird()).intValue(), "#" + ((Number) this.this$0.$scope.getFirst()).intValue()));
        }
        return Unit.INSTANCE;
    }
}
