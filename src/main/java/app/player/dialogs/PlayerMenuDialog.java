/*
 * Runs the player's menu dialog: a fixed list of entries is built once per menu, and each reload
 * filters it through the entries' hidden predicates, puts pinned keys first and sorts the rest,
 * then redraws the grid or list picked by applyMenuType. EntryAdapter and EntryClickListener both
 * read the shared visible list by position, so reload must fill it before the list is drawn or
 * clicked. setupDialog creates the views, applies the menu type, shows the dialog and only then
 * reloads, because reload does nothing while the dialog is not showing. Each click refreshes
 * lastKeyTime, which the self-reposting AutoHideTask compares against ShowMenuFor; the quick-key
 * methods and sub-menu sheets act on the playing channel through PlaybackState.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.channels.AppPrefs;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.playback.BasePlayer;
import app.player.input.PlaybackState;
import app.util2.PlayerActions;
import app.util2.TimeUtils;
import app.util2.UiHelper;
import app.util2.ViewUtils;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.model.Meta;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;
import unnamed.ChannelSwitchAction;
import unnamed.MenuItemFactory;
import unnamed.OpenConfigAction;
import unnamed.PlayerControlAction;
import unnamed.PlayerLayerPiPActions;
import unnamed.PlayerMenuActions;
import unnamed.PlayerMenuLabels;
import unnamed.PlayerWidgetRefresher;

/**
 * The player's menu, opened by the OK/menu key and by a tap on the overlay. It shows the entries
 * for the playing channel and stream in a grid or a list (HudMenuType, PlayerMenuTypes), favourite
 * entries (key "124") first, then the ones picked most often. Entries open the channel and archive
 * browsers, the audio, subtitle, picture, speed and codec choices, picture-in-picture, the studio,
 * casting and the menu's own options; the quick keys of the player (next/previous channel,
 * aspect, audio track, subtitles) act through it too. The menu hides itself after ShowMenuFor
 * milliseconds without a key (0 keeps it open).
 */
public final class PlayerMenuDialog extends BaseDialog {
    /**
     * Playback speeds offered by showSpeeds, in item order; an item is checked only when the
     * player's value equals one of these exactly.
     */
    public static final double[] SPEEDS = {0.5, 0.75, 1.0, 1.25, 1.5, 2.0};

    /**
     * How often each entry key was picked in this process; the menu sorts by it.
     */
    public static final Map<String, Integer> positions = new ConcurrentHashMap<>();

    /**
     * The playing channel, mode, programme and activity; every entry, predicate and sub-menu reads
     * from it.
     */
    public final PlaybackState playbackState;
    /**
     * Built once in the constructor and never reordered; reload copies from it into visible on
     * each redraw.
     */
    public final List<Entry> entries;
    /**
     * The entries currently drawn, in drawn order; the adapter and click listener index into this
     * list, so it must change only inside reload before notifyDataSetChanged.
     */
    public final List<Entry> visible = new ArrayList<>();
    /**
     * Null until applyMenuType runs; showMenu and hideMenu check for null because they can be
     * called before the menu was set up.
     */
    public AbsListView listView;
    public TextView titleView;
    public TextView descView;
    /**
     * The row layout of the chosen menu type, taken from PlayerMenuTypes; EntryAdapter inflates it
     * for each new row.
     */
    public int itemLayout;
    /**
     * Wall-clock time of the last key or click; AutoHideTask hides the menu once ShowMenuFor
     * milliseconds have passed since this moment.
     */
    public long lastKeyTime;
    /**
     * Set while the PiP sheet is open; setPipMenuOpen(false) clears it and rebuilds a visible PiP
     * window.
     */
    public boolean pipMenuOpen;
    /**
     * Whether the player was playing when the menu opened or when setPlayingState last ran.
     */
    public boolean playing;

    public PlayerMenuDialog(PlaybackState playbackState) {
        super(1);
        if (playbackState == null) {
            Intrinsics.checkParameterIsNotNull(playbackState, "state");
            throw null;
        }
        this.playbackState = playbackState;
        // Built once, so the same Entry objects persist across reloads; their keys identify them
        // for pins and pick counts.
        this.entries = buildEntries();
    }

    public static final Map<String, Integer> getPositions() {
        return positions;
    }

    public static final void selectKey(String key) {
        // Counting is not atomic across get and put, so two picks of one key at the same moment
        // may count as one.
        Integer count = positions.get(key);
        // A first pick stores 1, e.g. "audio" absent becomes 1, then 2 on the next pick.
        positions.put(key, count == null ? 1 : count + 1);
    }

    public static final void setLastKeyTime(PlayerMenuDialog dialog, long time) {
        dialog.lastKeyTime = time;
    }

    /**
     * Called when a picture-in-picture setting was picked (open false): a visible PiP window is
     * rebuilt, so a new codec, size or position takes effect.
     */
    public static final void setPipMenuOpen(PlayerMenuDialog dialog, boolean open) {
        // The flag is stored before the rebuild, so a caller reading it during the rebuild sees
        // the new value.
        dialog.pipMenuOpen = open;
        if (!open) {
            PlayerLayerPiPView pip = dialog.playbackState.activity.getPipLayer();
            if (pip.getVisibility() == View.VISIBLE) {
                // The channel is read before close so that the rebuilt window plays the same
                // channel again.
                app.browse.model.Channel channel = pip.getChannel();
                pip.close();
                pip.setPlayerState(dialog.playbackState);
                // A null address lets switchChannel resolve the stream again through
                // PipStreamLoader rather than reusing one.
                pip.switchChannel(channel, null);
            }
            // Resets the auto-hide clock, so the menu does not close straight after a PiP setting
            // was picked.
            dialog.lastKeyTime = System.currentTimeMillis();
        }
    }

    /**
     * The description setting was switched in the options sheet: the menu redraws and the options
     * show again with the new state.
     */
    public static final void updateChannels(PlayerMenuDialog dialog, List list) {
        // Shares reopenOptions' path: redraw the menu, then show the options sheet again with the
        // list it was opened with.
        reopenOptions(dialog, list);
    }

    public static final void refreshPanel(PlayerMenuDialog dialog) {
        dialog.reload();
    }

    /**
     * Shows the menu's options sheet again after one of its choices was saved.
     */
    public static final void reopenOptions(PlayerMenuDialog dialog, List list) {
        // The widget update runs first, so a menu-type change is visible under the reopened sheet.
        updateWidget(dialog);
        dialog.showOptions(list);
    }

    /**
     * An upcoming programme picked in the menu: its sheet (watch later, search the archive).
     */
    public static final void applyRecord(PlayerMenuDialog dialog, EpgRecord record) {
        new FutureShowsDelegate(dialog.playbackState).show(record);
    }

    public static final void refreshState(PlayerMenuDialog dialog) {
        dialog.reload();
    }

    public static final void reload(PlayerMenuDialog dialog) {
        dialog.reload();
    }

    /**
     * Re-reads the menu type, so a grid/list change shows at once.
     */
    public static final void updateWidget(PlayerMenuDialog dialog) {
        // The guard keeps applyMenuType from reaching findViewById on a dialog that is not built
        // or not showing.
        if (dialog.dialog != null && dialog.getDialog().isShowing()) {
            // applyMenuType installs a fresh adapter on the chosen view, and reload then fills
            // visible for it.
            dialog.applyMenuType();
            dialog.reload();
        }
    }

    public static final boolean isPlaying(PlayerMenuDialog dialog) {
        // Asks the player directly rather than reading the stored playing flag, so it reflects the
        // current state.
        return dialog.playbackState.activity.getVideoPlayer().isPlaying();
    }

    public static final void setPlayingState(PlayerMenuDialog dialog, boolean playing) {
        dialog.playing = playing;
        // Redraws so entries whose labels depend on play or pause state update at once.
        dialog.reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_menu;
    }

    /**
     * The menu key closes the open menu.
     */
    @Override
    public boolean consumesKey(int action) {
        return action == 1;
    }

    public final void show(Activity activity) {
        // The menu is opened only through setupDialog, which does the setup work that show needs.
        setupDialog(activity);
    }

    @Override
    public void setupDialog(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        // The base class sets up the dialog, so every getDialog() call below depends on this
        // running first.
        super.setupDialog(activity);
        this.titleView = (TextView) getDialog().findViewById(R.id.player_menu_title);
        this.descView = (TextView) getDialog().findViewById(R.id.player_menu_desc);
        View catcher = getDialog().findViewById(R.id.click_catcher);
        if (catcher != null) {
            // The click catcher is optional in the layout; when present, a tap outside the entries
            // closes the menu.
            catcher.setOnClickListener(new MenuDismissClickListener(this));
        }
        // Captured before the first reload, so labels drawn on opening see the current play state.
        this.playing = isPlaying(this);
        // Must come before reload, which draws through the adapter that applyMenuType attaches.
        applyMenuType();
        app.util.TextUtils2.noOpTriple(null, "player", "menu");
        getDialog().show();
        // After show, because reload returns early while the dialog is not showing.
        reload();
        // Starts the auto-hide clock from the moment the menu opened.
        this.lastKeyTime = System.currentTimeMillis();
        int hideAfter = AppSettings.ShowMenuFor.getInt();
        // Zero or a negative value starts no timer, so the menu stays until dismissed.
        if (hideAfter > 0) {
            postAutoHide(hideAfter);
        }
    }

    public final void dismiss() {
        // dismiss and hideControls both only close the dialog; neither resets lastKeyTime or stops
        // the playing stream.
        dismissIfShowing();
    }

    public final void hideControls() {
        dismissIfShowing();
    }

    public final void showMenu() {
        if (this.listView != null) {
            // Focus is moved to the list so remote keys reach the entries straight away.
            this.listView.setVisibility(View.VISIBLE);
            this.listView.requestFocus();
        }
    }

    public final void hideMenu() {
        if (this.listView != null) {
            this.listView.setVisibility(View.GONE);
        }
    }

    public final void toggleOverlay() {
        PlayerActivity activity = this.playbackState.activity;
        // Flips the overlay on the activity; the menu itself stays open.
        activity.setOverlayVisible(!activity.isOverlayVisible());
    }

    /**
     * Redraws the title, the description and the visible entries (favourites first, then the
     * most picked); does nothing while the menu is not showing.
     */
    public final void reload() {
        if (this.dialog == null || !getDialog().isShowing()) {
            return;
        }
        PlaybackState state = this.playbackState;
        // Archive playback (mode 1) titles the menu with the programme being played; live playback
        // asks the cache for the channel's current programme, which may be null.
        MediaItem show = state.mode == 1 ? state.show : TaskScheduler2.INSTANCE.getCacheStore().getCurrentProgram(state.channel, false);
        if (this.titleView != null) {
            // Gives, e.g., "News 24 - Evening report" when a programme is known, else just the
            // channel's display name.
            this.titleView.setText(show != null ? state.channel.getDisplayName() + " - " + show.getFormattedTitle() : state.channel.getDisplayName());
        }
        if (this.descView != null) {
            EpgRecord record = show != null ? show.source : null;
            String description = record != null ? record.description : null;
            // The description shows only when the setting is on and the programme actually has
            // one; otherwise the view is hidden rather than emptied.
            boolean showDesc = AppSettings.ChannelShowDescInPlayer.isEnabled() && description != null;
            this.descView.setVisibility(showDesc ? View.VISIBLE : View.GONE);
            if (showDesc) {
                this.descView.setText(description);
            }
        }
        // visible is rebuilt from scratch each time, so entries that stop being hidden reappear in
        // their place.
        this.visible.clear();
        List<Entry> favorites = new ArrayList<>();
        List<Entry> others = new ArrayList<>();
        // The pinned keys are kept in the main preferences under key "124"; a null list means
        // nothing is pinned and every entry goes to the sorted part.
        List favoriteKeys = AppPrefs.getListPref$default(TaskScheduler2.INSTANCE.getMainTasks(), "124", (List) null, 2);
        for (Entry entry : this.entries) {
            // A hidden predicate returning true drops the entry for this draw only; entries
            // without a predicate always show.
            if (entry.hidden != null && entry.hidden.invoke(state)) {
                continue;
            }
            // Pinned entries keep the fixed order of buildEntries and are not sorted.
            if (favoriteKeys != null && favoriteKeys.contains(entry.key)) {
                favorites.add(entry);
            } else {
                others.add(entry);
            }
        }
        // The sort is stable, so entries picked equally often keep the menu's order.
        Collections.sort(others, ChannelPositionComparator.INSTANCE);
        // Pinned entries always come before the sorted ones.
        this.visible.addAll(favorites);
        this.visible.addAll(others);
        // Before applyMenuType the list has no adapter, so the redraw is skipped and the next
        // adapter reads visible on its own.
        if (this.listView != null && this.listView.getAdapter() != null) {
            ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Picks the grid or the list of PlayerMenuTypes after HudMenuType ("grid" by default) and
     * hides the other one.
     */
    public final void applyMenuType() {
        // A null setting falls back to the grid.
        String type = AppSettings.HudMenuType.getValue();
        if (type == null) {
            type = "grid";
        }
        // The first type of MENU_TYPES is the fallback when no name matches; if several names
        // match, the last match wins. MENU_TYPES must not be empty, or chosen stays null and the
        // next step throws.
        Pair<Integer, Integer> chosen = null;
        for (Triple<String, Pair<Integer, Integer>, Integer> item : PlayerMenuTypes.MENU_TYPES) {
            // Every type's view is hidden first, so only the chosen one is shown after the loop.
            View view = getDialog().findViewById(item.getSecond().getFirst());
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (chosen == null || type.equals(item.getFirst())) {
                chosen = item.getSecond();
            }
        }
        // The row layout and the list view are taken from the same pair, so rows always fit the
        // view they are drawn in.
        this.itemLayout = chosen.getSecond();
        // The chosen view id must exist in R.layout.player_menu, or the following calls throw.
        this.listView = (AbsListView) getDialog().findViewById(chosen.getFirst());
        this.listView.setVisibility(View.VISIBLE);
        // A new adapter on each call binds it to the current itemLayout.
        this.listView.setAdapter(new EntryAdapter(this));
        EntryClickListener listener = new EntryClickListener(this);
        this.listView.setOnItemClickListener(listener);
        // One listener serves both click kinds: a click runs the entry, a long click offers
        // pinning.
        this.listView.setOnItemLongClickListener(listener);
        // Key handling on the list is delegated to KeyActivityListener.
        this.listView.setOnKeyListener(new KeyActivityListener(this));
        this.listView.requestFocus();
    }

    // ── Quick keys ─────────────────────────────────────────────────

    /**
     * Next channel of the playing list, through the quick switcher.
     */
    public final void nextChannel() {
        // true steps forward; RewindClickListener passes false for the previous channel.
        this.playbackState.activity.refreshQuickSwitch(true);
    }

    /**
     * Back to the channel played before this one (PlaybackState.previousChannel).
     */
    public final void previousChannel() {
        // Returns to the channel played before this one.
        PlayerActions.INSTANCE.openChannelInPlayer(this.playbackState);
    }

    /**
     * Steps the picture through the scaling modes 1..8 and keeps the mode for the channel.
     */
    public final void toggleAspectRatio() {
        BasePlayer player = this.playbackState.activity.getVideoPlayer();
        // Wraps after 8 and repairs any mode outside 1..8: 3 becomes 4, 8 becomes 1, 0 becomes 1.
        int mode = player.scalingMode >= 8 || player.scalingMode < 1 ? 1 : player.scalingMode + 1;
        // Stored under the channel id before it is applied, so the choice persists for that
        // channel.
        TaskScheduler2.INSTANCE.getMainTasks().setZoom(this.playbackState.channel.getId(), mode);
        player.setScalingMode(mode);
        // mode is 1..8 here, so the label index 0..7 stays inside ZOOM_LABELS.
        ViewUtils.showMessage(ChoicePresenter.ZOOM_LABELS[mode - 1]);
    }

    public final void toggleAudioTrack() {
        BasePlayer player = this.playbackState.activity.getVideoPlayer();
        List<BasePlayer.Track> tracks = player.getAudioTracks();
        // With no or one audio track there is nothing to step to, so the key does nothing.
        if (tracks.size() < 2) {
            return;
        }
        Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(this.playbackState.channel);
        // Steps from the saved track's list position. With tracks of index 3, 5 and 7 and 7 saved:
        // position 2, (2+1)%3 = 0, so track 3. A saved track not in the list gives -1, which
        // selects the first.
        BasePlayer.Track next = tracks.get((indexOf(tracks, meta.getAudioTrack()) + 1) % tracks.size());
        player.selectAudioTrack(next.index);
        meta.setAudioTrack(next.index);
        // The choice is kept for the channel, so it applies on the next start too.
        meta.apply(null);
        ViewUtils.showMessage(next.label);
    }

    public final void toggleSubtitles() {
        BasePlayer player = this.playbackState.activity.getVideoPlayer();
        List<BasePlayer.Track> tracks = player.getSubtitleTracks();
        // Unlike audio, a single subtitle track is still selected; it is picked again on each key.
        if (tracks.isEmpty()) {
            return;
        }
        Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(this.playbackState.channel);
        BasePlayer.Track next = tracks.get((indexOf(tracks, meta.getSubTrack()) + 1) % tracks.size());
        player.selectSubtitleTrack(next.index);
        meta.setSubTrack(next.index);
        meta.apply(null);
        ViewUtils.showMessage(next.label);
    }

    /**
     * Returns the list position of the track whose index equals the saved one, not the track
     * index; -1 when nothing is saved or no track matches.
     */
    private static int indexOf(List<BasePlayer.Track> tracks, Integer index) {
        if (index != null) {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).index == index) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ── Sub-menus ──────────────────────────────────────────────────

    /**
     * The menu's own options: its type, when it hides, the clock, the programme description, the
     * HUD and the system picture-in-picture.
     */
    public final void showOptions(List list) {
        // Each sub-builder gets list so it can reopen this sheet through reopenOptions after its
        // choice.
        OptionSheet sheet = new OptionSheet(R.string.player_menu_options_title, null);
        sheet.addItem(null, null, R.string.pla_menu_type, null, 0, new HudMenuTypeSheet(this, list), false, false, null, MaterialDrawableBuilder.IconValue.TABLE_LARGE, null);
        // The detail line shows the label the menu-options map holds for the current ShowMenuFor
        // value.
        sheet.addItem(null, null, R.string.cfg_player_hide_menu, AppSettings.prefs.getMenuOptions().get(AppSettings.ShowMenuFor.getValue()), 0, new HideMenuOptionsBuilder(this, AppSettings.ShowMenuFor.getValue(), list), false, false, null, MaterialDrawableBuilder.IconValue.CLOCK, null);
        sheet.addItem(null, null, R.string.settings_show_clock_in_player_always, null, 0, new ClockOptionsMenuBuilder(this, AppSettings.ShowClockInPlayer.getValue(), list), false, false, null, MaterialDrawableBuilder.IconValue.CALENDAR_CLOCK, null);
        boolean descEnabled = AppSettings.ChannelShowDescInPlayer.isEnabled();
        // The last argument gives the item a switch drawn in the current state.
        sheet.addItem(null, null, R.string.player_menu_show_desc_title, null, 0, new ChannelDescToggle(this, descEnabled, list), false, false, null, null, Boolean.valueOf(descEnabled));
        sheet.addItem(null, null, R.string.player_menu_hud_title, null, 0, new PlayerControlAction(4, this), false, false, null, null, Boolean.valueOf(this.playbackState.activity.isOverlayVisible()));
        // The system picture-in-picture needs Android 8.0 (API 26) or newer, so the item is left
        // out on older devices.
        if (Build.VERSION.SDK_INT >= 26) {
            sheet.addItem(null, null, R.string.player_menu_pip_title, null, 0, new PlayerControlAction(5, this), false, true, null, MaterialDrawableBuilder.IconValue.VECTOR_DIFFERENCE_BA, null);
        }
        sheet.show(this.playbackState.activity);
    }

    /**
     * Picture-in-picture: a hidden PiP window takes the playing channel (the main player can then
     * switch); a shown one offers its swap, sound, close and settings.
     */
    public final void showPip() {
        PlayerLayerPiPView pip = this.playbackState.activity.getPipLayer();
        // A hidden window is started instead of offering its settings.
        if (pip.getVisibility() != View.VISIBLE) {
            new ChannelSwitchAction(1, this, pip).invoke();
            return;
        }
        // Marks the PiP sheet open, so a later setPipMenuOpen(false) rebuilds the window with the
        // new settings.
        this.pipMenuOpen = true;
        OptionSheet sheet = new OptionSheet(R.string.player_menu_pip_title, null);
        // The detail line names the channel in the PiP window, which the swap would move to the
        // main player.
        sheet.addItem(null, null, R.string.player_menu_pip_swap_title, pip.getChannel().getDisplayName(), 0, new PlayerLayerPiPActions(1, pip), false, false, null, MaterialDrawableBuilder.IconValue.VECTOR_DIFFERENCE_BA, null);
        sheet.addItem(null, null, R.string.studio_mode_set_sound, null, 0, new PlayerLayerPiPActions(2, pip), false, false, null, null, Boolean.valueOf(pip.getSoundSwapped()));
        sheet.addItem(null, null, R.string.change_pip_place, null, 0, new PipPositionMenu(this, AppSettings.PictureInPicturePos.getValue(), pip), false, false, null, MaterialDrawableBuilder.IconValue.MAP_MARKER, null);
        sheet.addItem(null, null, R.string.change_pip_size, null, 0, new PipSizeListAction(this, AppSettings.PictureInPictureSize.getValue(), pip), false, false, null, MaterialDrawableBuilder.IconValue.TABLE_COLUMN_WIDTH, null);
        sheet.addItem(null, null, R.string.settings_player_pip_codec, null, 0, new PipCodecListAction(this, AppSettings.PictureInPictureCodec.getValue()), false, false, null, MaterialDrawableBuilder.IconValue.VIDEO, null);
        sheet.addItem(null, null, R.string.player_menu_pip_close_title, null, 0, new PlayerLayerPiPActions(0, pip), false, false, null, MaterialDrawableBuilder.IconValue.POWER, null);
        sheet.show(this.playbackState.activity);
    }

    /**
     * The next programmes of the channel; picking one opens its sheet (applyRecord).
     */
    public final void showNextShows() {
        // Asks for the channel's programmes after the current time, passing 10 along with it.
        List<EpgRecord> records = TaskScheduler2.INSTANCE.getIoTasks().upcoming(this.playbackState.channel, 10, System.currentTimeMillis());
        // No guide data gives a message instead of an empty sheet.
        if (records.isEmpty()) {
            ViewUtils.showMessageRes(R.string.no_teleguide);
            return;
        }
        OptionSheet sheet = new OptionSheet(R.string.player_menu_next_shows_title, null);
        for (EpgRecord record : records) {
            // Each detail line is the day and start time; a pick opens that programme's sheet
            // through ApplyOptionAction and applyRecord.
            sheet.addItem(null, record.title, 0, TimeUtils.dateTimeFormat.get().format(record.start) + " " + TimeUtils.clockFormat.get().format(record.start), 0, new ApplyOptionAction(this, record), false, false, null, null, null);
        }
        sheet.show(this.playbackState.activity);
    }

    public final void showSpeeds() {
        // The player's current value is compared with each speed to check the matching item.
        double current = this.playbackState.activity.getVideoPlayer().getPosition();
        OptionSheet sheet = new OptionSheet(R.string.player_menu_speed_title, null);
        for (double speed : SPEEDS) {
            // Labels use Java's double formatting, so 1.0 shows as "1.0x" and 0.75 as "0.75x".
            sheet.addItem(null, speed + "x", 0, null, 0, new SetDoubleValueAction(this, speed), speed == current, false, null, null, null);
        }
        sheet.show(this.playbackState.activity);
    }

    /**
     * Player engine for this channel: automatic, hardware (ExoPlayer) or software (VLC), each item
     * id being the codec that ChoiceClickListener keeps for the channel; the external player is
     * ExitPlayerAction.
     */
    public final void showCodecs() {
        // The codec kept for this channel, compared against each item id to check one item.
        int codec = TaskScheduler2.INSTANCE.getMainTasks().getCodec(this.playbackState.channel.getId());
        OptionSheet sheet = new OptionSheet(R.string.settings_codec, null);
        sheet.setListener(new ChoiceClickListener(this));
        // Items follow the map's own order of codec choices.
        for (Pair<Integer, Integer> choice : AppSettings.codecs.getMap().values()) {
            int value = choice.getFirst();
            // Value 4 is not a codec to keep but an action, so its item has no id and no check
            // mark.
            if (value == 4) {
                sheet.addItem(null, null, choice.getSecond(), null, 0, new ExitPlayerAction(this), false, false, null, MaterialDrawableBuilder.IconValue.EXIT_TO_APP, null);
            } else {
                // The id is the codec value that ChoiceClickListener receives and keeps for the
                // channel.
                sheet.addItem(Integer.valueOf(value), null, choice.getSecond(), null, 0, null, value == codec, false, null, null, null);
            }
        }
        sheet.show(this.playbackState.activity);
    }

    private void postAutoHide(int hideAfter) {
        // The shared main handler is created on first use; a fresh main-looper handler covers the
        // case it is still null.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(new AutoHideTask(this, hideAfter), 1000);
    }

    /**
     * The default entries, in the menu's order.
     */
    public final List<Entry> buildEntries() {
        // Keys here must stay stable: pins ("124") and pick counts are stored by key.
        List<Entry> list = new ArrayList<>();
        // A titleRes of 0 means the title comes wholly from the label function.
        list.add(new Entry("pause", 0, null, PlayerMenuLabels.PLAY_PAUSE_LABELS, PlayerMenuActions.PLAY_PAUSE_ACTION, null, null));
        list.add(new Entry("channels", R.string.menu_live, null, MenuItemFactory.tableLargeItem, PlayerMenuActions.ARCHIVE_TOGGLE_ACTION, null, null));
        list.add(new Entry("programs", 0, null, MenuItemFactory.selectChannelItem, PlayerMenuActions.STREAM_INFO_ACTION, null, null));
        // EntryFilter(0) hides archive and timeshift unless the channel's hidden flag is set.
        list.add(new Entry("archive", R.string.menu_archive, MaterialDrawableBuilder.IconValue.ARCHIVE, null, PlayerMenuActions.ARCHIVE_ACTION, null, new EntryFilter(0)));
        list.add(new Entry("timeshift", R.string.player_menu_timeshift, null, MenuItemFactory.timeshiftItem, PlayerMenuActions.TIMESHIFT_ACTION, null, new EntryFilter(0)));
        // EntryFilter(1) hides the previous-channel entry when there is no other channel to go
        // back to.
        list.add(new Entry("history", R.string.player_menu_previous_channel_title, null, MenuItemFactory.historyItem, PlayerMenuActions.STOP_ACTION, null, new EntryFilter(1)));
        list.add(new Entry("tv_guide", R.string.menu_tv_guide, null, MenuItemFactory.timetableItem, PlayerMenuActions.CLEAR_ACTION, null, null));
        // Entries with a MenuAction need the menu itself, so they use the two-argument slot and
        // leave onSelect null.
        list.add(new Entry("next_shows", R.string.player_menu_next_shows_title, MaterialDrawableBuilder.IconValue.CALENDAR_CLOCK, null, null, new MenuAction(7), null));
        list.add(new Entry("channel", R.string.player_menu_channel_options_title, null, MenuItemFactory.televisionBoxItem, null, new MenuAction(14), null));
        // Shown only when ChannelAvailablePredicate does not hide them.
        list.add(new Entry("audio", R.string.player_menu_audio_title, MaterialDrawableBuilder.IconValue.MUSIC, null, null, new MenuAction(0), ChannelAvailablePredicate.INSTANCE));
        list.add(new Entry("subtitles", R.string.player_menu_subtitles_title, MaterialDrawableBuilder.IconValue.FILMSTRIP, null, null, new MenuAction(1), ChannelAvailablePredicate.INSTANCE));
        list.add(new Entry("audio_delay", R.string.player_menu_audio_delay_title, MaterialDrawableBuilder.IconValue.CLOCK, null, null, new MenuAction(2), new EntryFilter(3)));
        list.add(new Entry("aspect", R.string.player_menu_aspect_title, MaterialDrawableBuilder.IconValue.TABLE_COLUMN_WIDTH, null, null, new MenuAction(3), ChannelAvailablePredicate.INSTANCE));
        // Speed and watched apply only to archive playback (EntryFilter(2)).
        list.add(new Entry("speed", R.string.player_menu_speed_title, MaterialDrawableBuilder.IconValue.PLAY_CIRCLE_OUTLINE, null, null, new MenuAction(4), new EntryFilter(2)));
        list.add(new Entry("codec", R.string.settings_codec, MaterialDrawableBuilder.IconValue.VIDEO, null, null, new MenuAction(5), null));
                list.add(new Entry("pip", 0, null, PlayerMenuLabels.PIP_LABELS, null, new MenuAction(6), null));
        list.add(new Entry("studio", R.string.studio_mode_title, MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC, null, null, new MenuAction(9), null));
        list.add(new Entry("cast", R.string.wifi_display, MaterialDrawableBuilder.IconValue.REMOTE, null, null, new MenuAction(10), null));
        list.add(new Entry("watched", R.string.watched, MaterialDrawableBuilder.IconValue.CLIPBOARD_CHECK_OUTLINE, null, null, new MenuAction(12), new EntryFilter(2)));
        list.add(new Entry("options", R.string.player_menu_options_title, MaterialDrawableBuilder.IconValue.SETTINGS_OUTLINE, null, null, new MenuAction(8), null));
        list.add(new Entry("settings", R.string.menu_settings, null, MenuItemFactory.settingsItem, null, new MenuAction(13), null));
        // The hide entry only refreshes the widget; the click already closed the menu before any
        // entry runs.
        list.add(new Entry("hide", R.string.player_menu_hide_title, null, MenuItemFactory.chevronItem, null, PlayerWidgetRefresher.refreshWidget, null));
        return list;
    }

    /**
     * One menu entry. label, when set, gives the icon, a title replacing titleRes and a detail
     * line; hidden, when it returns true, leaves the entry out. A pick runs onSelect, then
     * onSelectWithPanel (ItemSelectAction).
     */
    public static final class Entry {
        /**
         * Stable identity of the entry: compared against the pinned list and counted by selectKey.
         */
        public final String key;
        /**
         * 0 when label supplies the title.
         */
        public final int titleRes;
        public final MaterialDrawableBuilder.IconValue icon;
        public final Function1<PlaybackState, Triple<MaterialDrawableBuilder.IconValue, String, String>> label;
        public final Function1<PlaybackState, Unit> onSelect;
        public final Function2<PlaybackState, PlayerMenuDialog, Unit> onSelectWithPanel;
        /**
         * Null means the entry always shows.
         */
        public final Function1<PlaybackState, Boolean> hidden;

        public Entry(String key, int titleRes, MaterialDrawableBuilder.IconValue icon, Function1 label, Function1 onSelect, Function2 onSelectWithPanel, Function1 hidden) {
            this.key = key;
            this.titleRes = titleRes;
            this.icon = icon;
            this.label = label;
            this.onSelect = onSelect;
            this.onSelectWithPanel = onSelectWithPanel;
            this.hidden = hidden;
        }
    }

    /**
     * The entries that need the menu itself; the id picks the sub-menu or action.
     */
    public static final class MenuAction extends Lambda<Unit> implements Function2<PlaybackState, PlayerMenuDialog, Unit> {
        /**
         * Chooses the branch of invoke; 11 has no branch.
         */
        public final int id;

        public MenuAction(int id) {
            super(2);
            this.id = id;
        }

        @Override
        public Unit invoke(PlaybackState state, PlayerMenuDialog menu) {
            // Each id maps to one sheet or action, for example 4 to showSpeeds and 9 to the studio
            // through ChannelSwitchAction.
            switch (this.id) {
                case 0:
                    new PlayerDialog(state).showAudioTracks();
                    break;
                case 1:
                    new PlayerDialog(state).showSubtitles();
                    break;
                case 2:
                    new PlayerDialog(state).showAudioDelay();
                    break;
                case 3:
                    new ChoicePresenter(state).refresh();
                    break;
                case 4:
                    menu.showSpeeds();
                    break;
                case 5:
                    menu.showCodecs();
                    break;
                case 6:
                    menu.showPip();
                    break;
                case 7:
                    menu.showNextShows();
                    break;
                case 8:
                    // The menu's own entry list is passed, so option builders can reopen the sheet
                    // with it.
                    menu.showOptions(menu.entries);
                    break;
                case 9:
                    new ChannelSwitchAction(0, menu, state.activity.getPipLayer()).invoke();
                    break;
                case 10:
                    new DisplayScanAction(menu).invoke();
                    break;
                // Marks the playing recording as watched; with no recording nothing happens.
                case 12: {
                    EpgRecord record = state.getRecording();
                    if (record != null) {
                        new WatchProgressSaver(menu, record).invoke();
                    }
                    break;
                }
                case 13:
                    new OpenConfigAction(1, menu).invoke();
                    break;
                case 14:
                    new PlayerControlAction(7, menu).invoke();
                    break;
                // Ids without a branch, such as 11, end in a thrown exception.
                default:
                    throw null;
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Entries that do not apply: 0 the channel has no archive, 1 there is no other channel to go
     * back to, 2 no recording plays (mode 0), 3 the player has no audio delay.
     */
    public static final class EntryFilter extends Lambda<Boolean> implements Function1<PlaybackState, Boolean> {
        public final int id;

        public EntryFilter(int id) {
            super(1);
            this.id = id;
        }

        @Override
        public Boolean invoke(PlaybackState state) {
            // Each result says whether to hide: true drops the entry from the draw.
            switch (this.id) {
                case 0:
                    // True when the channel's hidden flag is false, so the entry shows only for
                    // channels with that flag set.
                    return !state.channel.hidden;
                case 1:
                    // Hidden when no channel was played before or it is the same as the playing
                    // one.
                    return state.previousChannel == null || Intrinsics.areEqual(state.previousChannel, state.channel);
                case 2:
                    // Hidden unless a recording plays (mode 1).
                    return state.mode != 1;
                case 3:
                    // Hidden when the current player cannot delay audio.
                    return !state.activity.getVideoPlayer().supportsAudioDelay();
                default:
                    throw null;
            }
        }
    }

    /**
     * Draws the visible entries with the menu's itemLayout; positions are the ids.
     */
    public static final class EntryAdapter extends BaseAdapter {
        public final PlayerMenuDialog owner;

        public EntryAdapter(PlayerMenuDialog owner) {
            this.owner = owner;
        }

        @Override
        public int getCount() {
            // Reads the shared list live, so notifyDataSetChanged after reload is enough to
            // redraw.
            return this.owner.visible.size();
        }

        @Override
        public Entry getItem(int position) {
            return this.owner.visible.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when offered, else inflated from the chosen menu type's layout.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(this.owner.itemLayout, parent, false);
            Entry entry = getItem(position);
            MaterialDrawableBuilder.IconValue icon = entry.icon;
            String title = entry.titleRes != 0 ? parent.getContext().getString(entry.titleRes) : null;
            String details = null;
            if (entry.label != null) {
                // The label is asked on every draw, so state-dependent icons and titles stay
                // current.
                Triple<MaterialDrawableBuilder.IconValue, String, String> label = entry.label.invoke(this.owner.playbackState);
                // Label parts replace the defaults only when set; a null icon or title keeps the
                // entry's own.
                if (label.getFirst() != null) {
                    icon = label.getFirst();
                }
                if (label.getSecond() != null) {
                    title = label.getSecond();
                }
                // The detail line always comes from the label, and is hidden below when null.
                details = label.getThird();
            }
            MaterialIconView iconView = (MaterialIconView) view.findViewById(R.id.player_menu_item_icon);
            if (iconView != null && icon != null) {
                iconView.setIcon(icon);
            }
            ((TextView) view.findViewById(R.id.player_menu_item_title)).setText(title);
            TextView detailsView = (TextView) view.findViewById(R.id.player_menu_item_details);
            if (detailsView != null) {
                detailsView.setText(details);
                // Hiding instead of clearing keeps a reused row from showing an empty detail line.
                detailsView.setVisibility(details == null ? View.GONE : View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * A click closes the menu and runs the entry; a long click offers to pin or unpin it.
     */
    public static final class EntryClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        public final PlayerMenuDialog owner;

        public EntryClickListener(PlayerMenuDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The entry is read before dismissing, while visible still matches the clicked
            // position.
            Entry entry = this.owner.visible.get(position);
            this.owner.lastKeyTime = System.currentTimeMillis();
            // The menu closes before the entry runs, so a sheet the entry opens is not covered by
            // the menu.
            this.owner.dismissIfShowing();
            new ItemSelectAction(entry, this.owner, null).invoke();
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Entry entry = this.owner.visible.get(position);
            this.owner.lastKeyTime = System.currentTimeMillis();
            // Reads the pinned keys fresh, so the sheet offers the opposite of the entry's current
            // state.
            List favoriteKeys = AppPrefs.getListPref$default(TaskScheduler2.INSTANCE.getMainTasks(), "124", (List) null, 2);
            boolean favorite = favoriteKeys != null && favoriteKeys.contains(entry.key);
            // The title is taken from the row as drawn, so labels that replace the title are shown
            // as seen.
            OptionSheet sheet = new OptionSheet(((TextView) view.findViewById(R.id.player_menu_item_title)).getText().toString(), null);
            sheet.addItem(null, null, favorite ? R.string.player_menu_favorite_off_details : R.string.player_menu_favorite_on_details, null, 0, new ToggleFavoriteAction(this.owner, entry), false, false, null, MaterialDrawableBuilder.IconValue.STAR, null);
            sheet.show(this.owner.playbackState.activity);
            // Returning true consumes the long click, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Closes the menu once ShowMenuFor milliseconds passed since the last key; checks every
     * second while the menu shows.
     */
    public static final class AutoHideTask implements Runnable {
        public final PlayerMenuDialog owner;
        public final int hideAfter;

        public AutoHideTask(PlayerMenuDialog owner, int hideAfter) {
            this.owner = owner;
            this.hideAfter = hideAfter;
        }

        @Override
        public void run() {
            // A closed menu ends the chain; no further checks are posted.
            if (!this.owner.getDialog().isShowing()) {
                return;
            }
            // With hideAfter 5000 and the last key at 10000 ms, the check at 15001 ms or later
            // closes the menu.
            if (this.owner.lastKeyTime + this.hideAfter < System.currentTimeMillis()) {
                this.owner.getDialog().dismiss();
                return;
            }
            // Still within the time: check again in a second.
            this.owner.postAutoHide(this.hideAfter);
        }
    }
}
