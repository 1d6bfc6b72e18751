/*
 * Performs one of five channel operations chosen by action and returns Unit, so it can be passed
 * around as a no-argument Kotlin function. Actions 0, 1, 2 and 4 change a Channel held in fragment
 * through the TaskScheduler2 task groups or cache, then run the optional Function0 in callback so
 * the caller can react afterwards. Action 3 uses the fields the other way round: fragment is an
 * Activity and callback is the Channel, and playback starts according to which activity hosts it.
 */
package unnamed;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.PlayerActivity;
import app.channels.TaskScheduler2;
import app.channels.ChannelStore;
import app.channels.ChannelStore2;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.ui.Breadcrumbs;
import app.provider.edit.ClearOrderAction;
import app.player.input.PlaybackState;
import app.util2.PlayerActions;

public final class ChannelActionLambda extends Lambda implements Function0 {
    public final int action;
    /**
     * Holds a Channel for actions 0, 1, 2 and 4 but the host Activity for action 3; the casts in
     * invoke depend on this pairing.
     */
    public final Object fragment;
    /**
     * An optional Function0 run after the change for actions 0, 1, 2 and 4 and skipped when null;
     * for action 3 it carries the Channel instead.
     */
    public final Object callback;

    public ChannelActionLambda(int action, Object fragment, Object callback) {
        super(0);
        this.action = action;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                // Calls setChannelCategory on the database task group for this channel with a null
                // category argument.
                ChannelStore2.setChannelCategory$default(TaskScheduler2.INSTANCE.getDbTasks(), ((Channel) fragment), null, 2);

                Function0 tmpFunction0 = (Function0) callback;
                if (tmpFunction0 != null) {
                    tmpFunction0.invoke();
                }

                return Unit.INSTANCE;
            case 1:
                TaskScheduler2.INSTANCE.getDbTasks().moveChannel(((Channel) fragment));

                tmpFunction0 = (Function0) callback;
                if (tmpFunction0 != null) {
                    tmpFunction0.invoke();
                }

                return Unit.INSTANCE;
            case 2:
                // Looks up the channel's metadata through the analytics task group and applies
                // ClearOrderAction to it.
                TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(((Channel) fragment)).apply(ClearOrderAction.INSTANCE);

                tmpFunction0 = (Function0) callback;
                if (tmpFunction0 != null) {
                    tmpFunction0.invoke();
                }

                return Unit.INSTANCE;
            case 3:
                Activity activity = (Activity) fragment;

                // On the main screen the channel's current program is read from the cache and
                // playback starts with a breadcrumb built from channel and program; in the player,
                // playArchive runs on the player's state with true; in any other activity nothing
                // happens.
                if (activity instanceof MainActivity) {
                    MediaItem program = ChannelStore.getCurrentProgram(TaskScheduler2.INSTANCE.getCache(), (Channel) callback, false, 2);
                    Channel channel = (Channel) callback;
                    PlaybackState.startPlayback((Activity) fragment, 1, channel, program, Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, channel, null, program, 2));
                } else if (activity instanceof PlayerActivity) {
                    PlayerActions.INSTANCE.playArchive(((PlayerActivity) activity).getState(), true);
                }

                return Unit.INSTANCE;
            case 4:
                // Calls setLocked on the cache with true for this channel and a null second
                // argument.
                ChannelStore.setLocked(TaskScheduler2.INSTANCE.getCache(), null, ((Channel) fragment), true, 1);

                tmpFunction0 = (Function0) callback;
                if (tmpFunction0 != null) {
                    tmpFunction0.invoke();
                }

                return Unit.INSTANCE;
            // Any other action code throws NullPointerException, because throw null throws one.
            default:
                throw null;
        }
    }
}
