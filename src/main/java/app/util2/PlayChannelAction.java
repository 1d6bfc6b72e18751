/*
 * Two-argument callback that starts playback of the chosen channel in the player activity. The
 * breadcrumbs are built from that channel and the chosen category.
 */
package app.util2;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.player.input.PlaybackState;
import app.ui.Breadcrumbs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayChannelAction extends Lambda implements Function2 {

  public final PlaybackState state;

  public PlayChannelAction(PlaybackState state) {
    super(2);
    this.state = state;
  }

  @Override
  public Object invoke(Object firstCh, Object secondCategory) {
    // The casts run before the null checks. An argument of the wrong type fails with
    // ClassCastException, while a null one passes the cast and fails at the check.
    Channel firstCh1 = (Channel) firstCh;
    Tag secondCategory1 = (Tag) secondCategory;
    Intrinsics.checkParameterIsNotNull(firstCh1, "ch");
    Intrinsics.checkParameterIsNotNull(secondCategory1, "category");
    PlayerActivity.startPlaybackDefault(this.state.activity,
        0,
        null,
        firstCh1,
        Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY,
            firstCh1,
            secondCategory1,
            null, 4),
        0, 16);
    return Unit.INSTANCE;
  }
}
