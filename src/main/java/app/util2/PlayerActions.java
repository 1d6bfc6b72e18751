/*
 * Singleton helpers for the player screen that act on a PlaybackState. Key presses become action
 * ids through AppSettings, so most bindings are configurable while some keys map to fixed ids.
 * Several actions check premium status first and otherwise show a message, and longer work is
 * handed to TaskScheduler2. RemoteDisplay casts a URL to a UPnP renderer by setting the transport
 * URI and then issuing play.
 */
package app.util2;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.Semaphore;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.channels.TaskScheduler2;
import app.channels.WatchLaterModels;
import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import app.player.dialogs.TvGuideDialog;
import app.player.input.PlaybackState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

/**
 * Player key mapping and playback helpers.
 */
public final class PlayerActions {

  public static final PlayerActions INSTANCE = new PlayerActions();
  public static final Semaphore lock = new Semaphore(1);

  /**
   * Kotlin default-argument bridge: when bit 2 of the mask is set, the state argument is replaced
   * by null before delegating.
   */
  public static int mapKeyCode$default(PlayerActions playerActions, int i, PlaybackState playbackState, int i2) {
    if ((i2 & 2) != 0) {
      playbackState = null;
    }
    return playerActions.mapKeyCode(i, playbackState);
  }

  /**
   * Maps an Android key code to a player action id, or -1 when the key is not handled.
   */
  public final int mapKeyCode(int keyCode, PlaybackState state) {
    // With PlayUseSeekAsVolume enabled, media rewind (89) becomes volume down (25) and fast
    // forward (90) becomes volume up (24) before the lookup. Otherwise the key code passes through
    // unchanged.
    int i =
        keyCode != 89 ? keyCode == 90 && AppSettings.PlayUseSeekAsVolume.isEnabled() ? 24 : keyCode : AppSettings.PlayUseSeekAsVolume.isEnabled() ? 25 : keyCode;
    // Confirm keys are checked first. Left (21) and right (22) give -1 when a state with mode 1 is
    // given, unless PlayBtnArchiveAsLive is enabled; a null state never blocks them. For example,
    // provided neither is a confirm key, 62 returns 1, and 89 with seek-as-volume on returns
    // PlayBtnVolD.
    return KeyCodes.confirmKeys.contains(i) ? AppSettings.PlayBtnOk.getInt() : i == 21 ? (state == null || state.mode != 1 || AppSettings.PlayBtnArchiveAsLive.isEnabled()) ? AppSettings.PlayBtnLeft.getInt() : -1 : i == 22 ? (state == null || state.mode != 1 || AppSettings.PlayBtnArchiveAsLive.isEnabled()) ? AppSettings.PlayBtnRight.getInt() : -1 : i == 19 ? AppSettings.PlayBtnUp.getInt() : i == 20 ? AppSettings.PlayBtnDown.getInt() : i == 186 ? AppSettings.PlayBtnPBlue.getInt() : i == 184 ? AppSettings.PlayBtnPGreen.getInt() : i == 183 ? AppSettings.PlayBtnPRed.getInt() : i == 185 ? AppSettings.PlayBtnPYellow.getInt() : i == 84 ? AppSettings.PlayBtnSearch.getInt() : i == 166 ? 5 : i == 167 ? 4 : i == 229 ? 7 : i == 172 ? 3 : i == 58 ? 3 : i == 82 ? AppSettings.PlayBtnMenu.getInt() : i == 62 ? 1 : i == 79 ? 1 : i == 114 ? 0 : i == 165 ? 0 : i == 24 ? AppSettings.PlayBtnVolU.getInt() : i == 25 ? AppSettings.PlayBtnVolD.getInt() : i == 85 ? 9 : i == 73 ? 12 : i == 131 ? AppSettings.PlayBtnF1.getInt() : i == 132 ? AppSettings.PlayBtnF2.getInt() : i == 133 ? AppSettings.PlayBtnF3.getInt() : i == 134 ? AppSettings.PlayBtnF4.getInt() : i == 135 ? AppSettings.PlayBtnF5.getInt() : i == 136 ? AppSettings.PlayBtnF6.getInt() : i == 137 ? AppSettings.PlayBtnF7.getInt() : i == 138 ? AppSettings.PlayBtnF8.getInt() : i == 139 ? AppSettings.PlayBtnF9.getInt() : i == 140 ? AppSettings.PlayBtnF10.getInt() : i == 141 ? AppSettings.PlayBtnF11.getInt() : i == 142 ? AppSettings.PlayBtnF12.getInt() : i == 67 ? AppSettings.PlayBtnBackspace.getInt() : i == 164 ? AppSettings.PlayBtnMute.getInt() : i == 88 ? 4 : i == 87 ? 5 : i == 102 ? 4 : i == 103 ? 5 : (i == 108 || i == 127 || i == 126 || i == 86) ? 9 : i == 76 ? 8 : i == 71 ? 16 : i == 72 ? 14 : i == 92 ? AppSettings.PlayBtnPgUp.getInt() : i == 93 ? AppSettings.PlayBtnPgDown.getInt() : -1;
  }

  /**
   * Shows a one-item sheet naming the watch-later entry's program. Choosing the item calls on with
   * ch through ChannelCallbackAction.
   */
  public final void showLiveNotifySheet(Activity activity, Channel ch, WatchLaterModels.WatchLaterItem bean, Function1<? super Channel, Unit> on) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(ch, "ch");
    Intrinsics.checkParameterIsNotNull(bean, "bean");
    Intrinsics.checkParameterIsNotNull(on, "on");
    OptionSheet sheet = new OptionSheet(R.string.notify_live_sheet_title, null);
    sheet.addItem(null, null, R.string.notify_live_sheet_text, bean.program.title, 0, new ChannelCallbackAction(on, ch), false, false, null,
        null, null);
    sheet.show(activity);
  }

  /**
   * The first call stamps startedAt. Once a later call finds more than 60000 ms elapsed, it sets
   * flag bit 2 and records one view, and that bit stops further checks. For example, startedAt
   * 1000 and now 62000 gives 61000 < 62000, so the view is recorded.
   */
  public final void updateTimers(PlaybackState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    if ((state.flags & 2) != 2) {
      long j = state.startedAt;
      if (j == 0) {
        state.startedAt = System.currentTimeMillis();
      } else if (j + ((long) 60000) < System.currentTimeMillis()) {
        state.flags |= 2;
        TaskScheduler2.INSTANCE.getDbTasks().recordView(state.channel);
      }
    }
    // This check runs on every call, whatever the view flag says.
    if (state.isRefreshDue()) scheduleRefresh(state);
  }

  /**
   * Does nothing without a recording. Otherwise it wraps the recording in a MediaItem and starts
   * playback. Unless skipDelay is set, it then schedules ArchiveProgressTask for that same item,
   * with 500 passed to scheduleDelayed as the delay.
   */
  public final void playArchive(PlaybackState state, boolean skipDelay) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    EpgRecord recording = state.getRecording();
    if (recording != null) {
      app.util.TextUtils2.logTimeshift(state.channel.getName());
      MediaItem mediaItem;
      mediaItem = new MediaItem(recording);
      state.activity.startPlayback(1, mediaItem, state.channel, state.bread, 1);
      if (!skipDelay) {
        TaskScheduler2.INSTANCE.scheduleDelayed(Integer.valueOf(500), new ArchiveProgressTask(state, mediaItem));
      }
    }
  }

  /**
   * Premium users get a DiscoveryTask for the listener, run through TaskScheduler2. Others only
   * see the premium-required message, and the listener is not used.
   */
  public final void withPremium(Listener action) {
    Intrinsics.checkParameterIsNotNull(action, "listener");
    if (MainApplication.AppAccessors.getInstance().isPremium()) {
      TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new DiscoveryTask(action), 1);
    } else
      ViewUtils.showMessageRes(R.string.feature_requires_premium);
  }

  /**
   * Opens the TV guide for the current channel's tag. Picking a channel there plays it through
   * PlayChannelAction.
   */
  public final void showSeekDialog(PlaybackState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    if (MainApplication.AppAccessors.getInstance().isPremium()) {
      new TvGuideDialog(true, state.channel.tag, new PlayChannelAction(state)).setupDialog(state.activity);
    } else
      ViewUtils.showMessageRes(R.string.feature_requires_premium);
  }

  /**
   * Switches back to the previous channel. It does nothing when there is no previous channel or it
   * equals the current one.
   */
  public final void openChannelInPlayer(PlaybackState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    if (MainApplication.AppAccessors.getInstance().isPremium()) {
      Channel channel = state.previousChannel;
      if (!(channel == null || Intrinsics.areEqual(channel, state.channel))) {
        PlayerActivity.startPlaybackDefault(state.activity, 0, null, channel, null, 0, 16);
      }
    } else
      ViewUtils.showMessageRes(R.string.feature_requires_premium);
  }

  /**
   * Hands a ChannelLoadTask for the state to TaskScheduler2 instead of loading inline.
   */
  public final void scheduleRefresh(PlaybackState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ChannelLoadTask(state), 1);
  }

  public interface Listener { }

  /**
   * Value holder for a UPnP renderer and its two transport actions. Equality and hash cover all
   * three fields.
   */
  public static final class RemoteDisplay {

    public final net.mm2d.upnp.Device device;
    public final net.mm2d.upnp.Action avTransport;
    public final net.mm2d.upnp.Action playAction;

    public RemoteDisplay(net.mm2d.upnp.Device device, net.mm2d.upnp.Action avTransport, net.mm2d.upnp.Action playAction) {
      Intrinsics.checkParameterIsNotNull(device, "device");
      Intrinsics.checkParameterIsNotNull(avTransport, "setAvTransportUrl");
      Intrinsics.checkParameterIsNotNull(playAction, "play");
      this.device = device;
      this.avTransport = avTransport;
      this.playAction = playAction;
    }

    /**
     * The ampersand must be replaced first, or the entities added by the later replacements would
     * be escaped again. For example, "a<b" becomes "a&lt;b".
     */
    private static String escapeXml(String text) {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Runs three UPnP calls in order: clear the current URI, set it to path with DIDL-Lite
     * metadata, then play at speed 1. The first two stop the sequence when the response holds an
     * UPnPError/errorCode key, and a null path returns at once. An exception while clearing is
     * swallowed and setting still proceeds; one in the later steps shows an ERR: message.
     */
    public final void castUrl(String path, String fileName) {
      Intrinsics.checkParameterIsNotNull(fileName, "title");
      if (path == null) {
        return;
      }
      try {
        net.mm2d.upnp.Action upnpAction = avTransport;
        net.mm2d.upnp.Action upnpActionImpl = (net.mm2d.upnp.Action) upnpAction;
        Map h = MapsKt.mapOf(new Pair("InstanceID", "0"), new Pair("CurrentURI", null), new Pair("CurrentURIMetaData", null));
        if (upnpActionImpl.invoke(h, false).containsKey("UPnPError/errorCode")) {
          return;
        }
      } catch (Exception e) {
        app.util.TextUtils2.noOpThrowable(e);
      }
      try {
        net.mm2d.upnp.Action upnpAction2 = avTransport;
        net.mm2d.upnp.Action upnpActionImpl2 = (net.mm2d.upnp.Action) upnpAction2;
        // Path and title are XML-escaped because they are embedded in the metadata document.
        Map h2 = MapsKt.mapOf(new Pair("InstanceID", "0"), new Pair("CurrentURI", path), new Pair("CurrentURIMetaData", "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\"><item id=\"123\" parentID=\"0\" restricted=\"1\"><upnp:class>object.item.videoItem</upnp:class><res protocolInfo=\"http-get:*:video/x-msvideo:*\">" + escapeXml(path) + "</res><dc:title>" + escapeXml(fileName) + "</dc:title></item></DIDL-Lite>"));
        if (upnpActionImpl2.invoke(h2, false).containsKey("UPnPError/errorCode")) {
          return;
        }
        net.mm2d.upnp.Action upnpAction3 = this.playAction;
        net.mm2d.upnp.Action upnpActionImpl3 = (net.mm2d.upnp.Action) upnpAction3;
        Map h3 = MapsKt.mapOf(new Pair("InstanceID", "0"), new Pair("Speed", "1"));
        if (upnpActionImpl3.invoke(h3, true).containsKey("UPnPError/errorCode")) {
        }
      } catch (Exception e2) {
        ViewUtils.showMessage("ERR:" + e2.getMessage());
        app.util.TextUtils2.noOpThrowable(e2);
      }
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof RemoteDisplay) {
          RemoteDisplay remoteDisplay = (RemoteDisplay) other;
          if (Intrinsics.areEqual(this.device, remoteDisplay.device) && Intrinsics.areEqual(this.avTransport, remoteDisplay.avTransport) && Intrinsics.areEqual(this.playAction, remoteDisplay.playAction)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    /**
     * Combines the three field hashes with the usual 31 multiplier, in the same order that equals
     * compares them.
     */
    public int hashCode() {
      net.mm2d.upnp.Device upnpDevice = this.device;
      int hashCode = (upnpDevice != null ? upnpDevice.hashCode() : 0) * 31;
      net.mm2d.upnp.Action upnpAction = this.avTransport;
      int hashCode2 = (hashCode + (upnpAction != null ? upnpAction.hashCode() : 0)) * 31;
      net.mm2d.upnp.Action upnpAction2 = this.playAction;
      return hashCode2 + (upnpAction2 != null ? upnpAction2.hashCode() : 0);
    }

    public String toString() {
      return "RemoteDisplay(device=" + this.device + ", setAvTransportUrl=" + this.avTransport + ", play=" + this.playAction + ")";
    }
  }
}
