/*
 * Action for one chosen name in the group dialog. It schedules SaveCategoryMapAction through
 * TaskScheduler2, using the activity reached through playlist, group, owner and holder, and keeps
 * the chosen name alongside.
 */
package app.provider.edit;

import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderPlaylistLambda extends Lambda implements Function0 {
    public final PlaylistEntriesLambda playlist;
    public final String name;

    public ProviderPlaylistLambda(PlaylistEntriesLambda playlistEntriesLambda, String str) {
        super(0);
        this.playlist = playlistEntriesLambda;
        this.name = str;
    }

    @Override
    public Object invoke() {
        TaskScheduler2.scheduleWithContext(TaskScheduler2.INSTANCE, this.playlist.group.owner.holder.activity, null, new SaveCategoryMapAction(this), 2);
        return Unit.INSTANCE;
    }
}
