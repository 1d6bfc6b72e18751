/*
 * Per-show step that adds qualifying MediaItems to a shared TreeSet and returns nothing. A show is
 * kept when its title is in the excluded set and its episode matches an entry in the episode list.
 * Unless mode is 1, it is also kept when the watched history for its title holds a recent, partly
 * watched record of the same episode. It is kept too when it is the episode right after the
 * highest one watched in its season.
 */
package app.ui;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class ShowFilter extends Lambda implements Function1 {
    /**
     * Must hold lower-case titles, since membership is tested with the lower-cased display title.
     */
    public final Set excludedTitles;

    public final ArrayList episodes;

    /**
     * Output set shared across calls; a show added by two rules is still kept only once.
     */
    public final TreeSet results;

    /**
     * The value 1 turns off both history rules.
     */
    public final int mode;

    /**
     * Sets of watched EpgRecords, keyed by lower-cased display title.
     */
    public final HashMap watchedTitles;

    /**
     * Milliseconds, since it is added to a record timestamp and compared with
     * System.currentTimeMillis.
     */
    public final long maxAge;

    public ShowFilter(Set set, ArrayList arrayList, TreeSet treeSet, int i, HashMap map, long j) {
        super(1);
        this.excludedTitles = set;
        this.episodes = arrayList;
        this.results = treeSet;
        this.mode = i;
        this.watchedTitles = map;
        this.maxAge = j;
    }

    @Override
    public Object invoke(Object item) {
        MediaItem show = (MediaItem) item;
        Object maxBy = null;
        if (show == null) {
            Intrinsics.checkParameterIsNotNull(show, "show");
            throw null;
        }
        String title = show.getDisplayTitle();
        Intrinsics.checkExpressionValueIsNotNull((Object) title, "show.baseName");
        // Uses the default locale, so the keys of both lookups must be lower-cased the same way to
        // match.
        String lowerCaseTitle = title.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCaseTitle, "(this as java.lang.String).toLowerCase()");
        if (this.excludedTitles.contains(lowerCaseTitle)) {
            ArrayList episodes = this.episodes;
            boolean listed = false;
            if (!(episodes instanceof Collection) || !episodes.isEmpty()) {
                Iterator i = episodes.iterator();
                while (i.hasNext()) {
                    EpgRecord record = (EpgRecord) i.next();
                    // Subtitles are compared exactly here, unlike the case-insensitive comparison
                    // in the history rule.
                    if (Intrinsics.areEqual((Object) record.subtitle, (Object) show.episodeTitle) && record.season == show.season && record.episode == show.episode) {
                        listed = true;
                        break;
                    }
                }
            }
            // The episode is already listed: mark it and keep it
            if (listed) {
                // A matched show is flagged watched before it is added, and this path returns
                // early without trying the history rules.
                show.watched = true;
                this.results.add(show);
                return Unit.INSTANCE;
            }
        }
        if (this.mode != 1) {
            Set set = (Set) this.watchedTitles.get(lowerCaseTitle);
            // With no history for the title, neither history rule can add the show.
            if (set != null) {
                Intrinsics.checkExpressionValueIsNotNull(set, "watchedTitles[title] ?: return@forShow");
                // Same episode watched up to 90% at most, and not longer ago than maxAge
                boolean recentlyWatched = false;
                if (!set.isEmpty()) {
                    Iterator i = set.iterator();
                    while (i.hasNext()) {
                        EpgRecord record = (EpgRecord) i.next();
                        if (record.season == show.season && record.episode == show.episode
                                && StringsKt.equals(record.title, show.getDisplayTitle(), true)
                                && StringsKt.equals(record.subtitle, show.episodeTitle, true)
                                && record.progress <= 90
                                && !(record.getTimestamp() + this.maxAge < System.currentTimeMillis())) {
                            recentlyWatched = true;
                            break;
                        }
                    }
                }
                if (recentlyWatched) {
                    this.results.add(show);
                }
                // Keep the episode that follows the highest watched one of the show's season
                if (show.episode > 0) {
                    Iterator i = set.iterator();
                    if (i.hasNext()) {
                        maxBy = i.next();
                        if (i.hasNext()) {
                            EpgRecord maxSeq = (EpgRecord) maxBy;
                            // Records from another season count as episode 0, and on ties the
                            // record found first is kept.
                            int season = maxSeq.season == show.season ? maxSeq.episode : 0;
                            do {
                                Object maxSeqNext = i.next();
                                EpgRecord maxSeq1 = (EpgRecord) maxSeqNext;
                                int season1;
                                if (maxSeq1.season == show.season) {
                                    season1 = maxSeq1.episode;
                                } else {
                                    season1 = 0;
                                }
                                if (season < season1) {
                                    maxBy = maxSeqNext;
                                    season = season1;
                                }
                            } while (i.hasNext());
                        }
                    }
                    EpgRecord e = (EpgRecord) maxBy;
                    // A lone record from another season, or an empty history, also gives 0, so
                    // episode 1 then counts as next.
                    int episode = e == null || e.season != show.season ? 0 : e.episode;
                    // Example: show S2E4 with history S1E9 and S2E3 gives 0 and 3, so the highest
                    // is 3, and 4 equals 3 + 1, so the show is added.
                    if (show.episode == episode + 1) {
                        this.results.add(show);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
