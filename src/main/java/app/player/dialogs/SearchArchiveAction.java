/*
 * Searches the cached archives for shows matching an EPG record's title and offers the results.
 * Matches are gathered into a sorted, duplicate-free set, and the search is timed and logged. With
 * no matches, a toast is shown and FutureShowsDelegate.onSearchEmpty takes over. Otherwise an
 * OptionSheet lists each match whose channel can be found, and each item plays through
 * PlayChannelAction.
 */
package app.player.dialogs;

import java.util.ArrayList;
import java.util.TreeSet;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.util2.ArchiveNameCollector;
import app.util2.DialogHelper;
import app.util2.TimeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class SearchArchiveAction extends Lambda implements Function0 {
    public final FutureShowsDelegate owner;
    public final EpgRecord query;
    
    public SearchArchiveAction(FutureShowsDelegate futureShowsDelegate, EpgRecord epgRecord) {
        super(0);
        this.owner = futureShowsDelegate;
        this.query = epgRecord;
    }
    
    @Override
    public Unit invoke() {
        OptionSheet optionSheet;
        String title = this.query.title;
        long currentTimeMillis = System.currentTimeMillis();
        TreeSet treeSet = new TreeSet();
        // The archive cache is searched only when TaskScheduler2 reports flag 2. Otherwise the set
        // stays empty and the not-found path runs.
        if (TaskScheduler2.INSTANCE.hasFlag(2)) {
            TaskScheduler2.INSTANCE.getCache().forEachArchive(new ArchiveNameCollector(treeSet, title));
        }
        // The search time is kept in whole seconds, truncated: 2,700 ms gives 2.
        int elapsedSeconds = (int) ((System.currentTimeMillis() - currentTimeMillis) / 1000);
        app.util.TextUtils2.noOpWithArgs(title, treeSet.size(), elapsedSeconds, "ArchiveByName");
        ArrayList<MediaItem> titles = new ArrayList<MediaItem>(treeSet);
        if (titles.isEmpty()) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            MainApplication.AppAccessors companion = MainApplication.accessors;
            String message = MainApplication.AppAccessors.getInstance().getString(R.string.future_show_sheet_search_none);
            DialogHelper.showToastDefault(dialogHelper, message, null, 2);
            FutureShowsDelegate.onSearchEmpty(this.owner, this.query);
        } else {
            optionSheet = new OptionSheet(this.query.title, null);
            for (MediaItem candidate : titles) {
                ChannelStore cache = TaskScheduler2.INSTANCE.getCache();
                Channel channel = ChannelStore.findChannel(cache, candidate.channelCode, null, 2);
                // Matches whose channel code is not found in the cache are left out, so the sheet
                // can open with fewer items than matches, or with none.
                if (channel != null) {
                    // Each match becomes one item whose text pairs the formatted title with its
                    // start and end times, and whose action plays that match.
                    optionSheet.addItem(null, candidate.getFormattedTitle(), 0, TimeUtils.formatDateTime(candidate.getStartMillis()) + " " + TimeUtils.formatDate(candidate.getStartMillis()) + "-" + TimeUtils.formatDate(candidate.getEndMillis()), 0, new PlayChannelAction(this, candidate, channel), false, false, null, null, null);
                }
            }
            optionSheet.show(this.owner.playback.activity);
        }
        return Unit.INSTANCE;
    }
}
