/*
 * When run, updates the activity's channel switch state from the archive's start time and sets its
 * last position to one second before now.
 */
package app.util2;

import app.browse.model.MediaItem;
import app.player.input.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArchiveProgressTask extends Lambda implements Function0 {

  public final PlaybackState state;
  public final MediaItem archive;

  public ArchiveProgressTask(PlaybackState state, MediaItem archive) {
    super(0);
    this.state = state;
    this.archive = archive;
  }

  @Override
  public Object invoke() {
    // This is integer division: 100000 ms after the start gives (100000 - 60000) / 20000 = 2.
    this.state.activity.setChannelSwitchState((int) ((System.currentTimeMillis() - archive.getStartMillis() - 60000) / 20000L));
    this.state.activity.setLastPosition(System.currentTimeMillis() - 1000L);
    return Unit.INSTANCE;
  }
}
