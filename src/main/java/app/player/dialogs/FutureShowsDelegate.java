package app.player.dialogs;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.player.input.PlaybackState;
import app.util2.TimeUtils;
import studio.daldefen.ottnavigatou.R;

/**
 * The player's sheet for one programme of the playing channel that has not started yet: remember
 * it in the watch-later list, or look for earlier airings of the same title in the archive
 * (SearchArchiveAction), which play in this player.
 */
public final class FutureShowsDelegate {
    public final PlaybackState playback;

    public FutureShowsDelegate(PlaybackState playback) {
        if (playback == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(playback, "state");
            throw null;
        }
        this.playback = playback;
    }

    /**
     * A search that found nothing comes back here, so the sheet is offered again.
     */
    public static final void onSearchEmpty(FutureShowsDelegate delegate, EpgRecord query) {
        delegate.show(query);
    }

    public final void show(EpgRecord record) {
        OptionSheet sheet = new OptionSheet(record.title, null);
        // Day, then start and end time, e.g. "Mon 5 Jun 20:00-21:30".
        sheet.addHeader(TimeUtils.dateTimeFormat.get().format(record.start) + " " + TimeUtils.clockFormat.get().format(record.start) + "-" + TimeUtils.clockFormat.get().format(record.end), null);
        // The watch-later entry is the one the browse screens add (ShowActionSheet's action).
        ShowActionSheet showSheet = new ShowActionSheet(new MediaItem(record), this.playback.activity);
        sheet.addItem(null, null, R.string.future_show_sheet_add_wl_title, null, 0, new AddToWatchlistAction(showSheet), false, false, null, null, null);
        sheet.addItem(null, null, R.string.future_show_sheet_search_title, null, 0, new SearchArchiveAction(this, record), false, false, null, null, null);
        sheet.show(this.playback.activity);
    }
}
