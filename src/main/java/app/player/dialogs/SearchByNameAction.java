/*
 * Searches the archive for recordings whose names match the show's title and lets the user play
 * one. Matches are collected into a sorted set through ArchiveNameCollector. With no match, a
 * toast reports it and the show's action sheet opens again; otherwise each match becomes a row in
 * a new sheet, and choosing a row plays it through ChooseCandidateAction.
 */
package app.player.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.browse.model.MediaItem;
import app.channels.TaskScheduler2;
import app.util2.ArchiveNameCollector;
import app.util2.DialogHelper;
import app.util2.TimeUtils;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class SearchByNameAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ShowActionSheet sheet;

    public SearchByNameAction(ShowActionSheet sheet) {
        super(0);
        this.sheet = sheet;
    }

    @Override
    public Object invoke() {
        String baseName = this.sheet.show.getDisplayTitle();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) baseName, "show.baseName");
        long begin = System.currentTimeMillis();
        // TreeSet drops duplicate items and keeps the candidates in MediaItem's natural order, so
        // the list comes out sorted.
        TreeSet<MediaItem> candidates = new TreeSet<>();
        // The archive is scanned only when the scheduler reports flag 2; otherwise the set stays
        // empty and the no-results branch runs.
        if (TaskScheduler2.INSTANCE.hasFlag(2)) {
            TaskScheduler2.INSTANCE.getCache().forEachArchive(new ArchiveNameCollector(candidates, baseName));
        }
        // Elapsed time is counted in whole seconds by integer division, so 1500 ms counts as 1.
        app.util.TextUtils2.noOpWithArgs(baseName, candidates.size(), (int) ((System.currentTimeMillis() - begin) / 1000), "ArchiveByName");
        List<MediaItem> materialized = new ArrayList<>(candidates);
        if (materialized.isEmpty()) {
            DialogHelper instance = DialogHelper.INSTANCE;
            MainApplication.AppAccessors appAccessors = MainApplication.accessors;
            String string = MainApplication.AppAccessors.getInstance().getString(R.string.future_show_sheet_search_none);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string, "MainApplication.app.getString(this)");
            DialogHelper.showToastDefault(instance, string, null, 2);
            // Reopens the show's action sheet so the user is returned to it after the toast.
            this.sheet.showSheet();
        } else {
            OptionSheet sheet = new OptionSheet(this.sheet.show.getFormattedTitle(), null);
            for (MediaItem candidate : materialized) {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(candidate, "candidate");
                // The subtitle uses the same time-range text as the header in
                // ShowActionSheet.showSheet: start date and time, then start and end joined by a
                // dash.
                sheet.addItem(null, candidate.getFormattedTitle(), 0, TimeUtils.formatDateTime(candidate.getStartMillis()) + " " + TimeUtils.formatDate(candidate.getStartMillis()) + '-' + TimeUtils.formatDate(candidate.getEndMillis()), 0, new ChooseCandidateAction(this, candidate), false, false, null, null, null);
            }
            sheet.show(this.sheet.activity);
        }
        return kotlin.Unit.INSTANCE;
    }
}
