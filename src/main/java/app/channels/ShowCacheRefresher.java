/*
 * Rebuilds the archive in a fresh ChannelStore.ArchiveState and publishes it to the cache at the
 * end. The window runs from the smallest provider offset to the wall clock. Programs of hidden,
 * non-Adult channels that ended inside it and fit the duration settings are kept and de-duplicated
 * per display title. The per-channel lists are then grouped for show types 1 to 3 by category,
 * year, rank and country key. TaskScheduler2 flags 2048 and 2 report whether groups and channel
 * lists exist.
 */
package app.channels;

import android.util.SparseArray;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.config.AppSettings;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import app.util.TextUtils2;
import app.util2.TimeUtils;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ShowCacheRefresher implements Runnable {

    /**
     * Show types that get a grouping bucket; a show whose type is not listed is skipped when
     * grouping. This class itself only assigns type 3 or null.
     */
    public final List<Integer> categoryIds = CollectionsKt.listOf(new Integer[]{
            Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)
    });

    public final String[] excludedKeywords = {
            "досуг", "сериал", "фильм"
    };

    @Override public void run() {

        // Everything is built into this local state and assigned to the cache only at the end, so
        // readers keep the previous state while this runs.
        final ChannelStore.ArchiveState archiveState = new ChannelStore.ArchiveState();
        final ConcurrentHashMap<String, List<MediaItem>> showsByChId = archiveState.showsByChannelId;

        // provider with the smallest current offset
        Iterator<Providers.Provider> providers = Providers.INSTANCE.getProviders(true).iterator();
        Providers.Provider mainSource = null;
        // With no providers mainSource stays null; a single provider is taken without comparing
        // offsets.
        if (providers.hasNext()) {
            mainSource = providers.next();
            if (providers.hasNext()) {
                long minOffset = mainSource.getInstance().getCurrentOffset();
                do {
                    Providers.Provider candidate = providers.next();
                    long offset = candidate.getInstance().getCurrentOffset();
                    // The strict comparison keeps the earlier provider on ties: offsets 500, 300,
                    // 300 select the second one.
                    if (minOffset > offset) {
                        mainSource = candidate;
                        minOffset = offset;
                    }
                } while (providers.hasNext());
            }
        }
        ProviderBase instance;
        // Start of the window. Without a provider or instance it is the wall clock, so the window
        // below shrinks to the milliseconds between the two clock reads.
        long nowMillis = mainSource != null && (instance = mainSource.getInstance()) != null ?
                instance.getCurrentOffset() : System.currentTimeMillis();

        // Both settings are minutes and are compared with durations times 60; a maximum of zero or
        // less removes the upper limit. Example: minimum 10 and maximum 0 drop an item of duration
        // 300 and keep one of 7200.
        int minDuration = AppSettings.ArchiveMinDuration.getInt();
        int maxDuration = AppSettings.ArchiveMaxDuration.getInt();
        HashSet<MediaItem> fetchedProgs = new HashSet<>(30);
        final Map<String, HashSet<MediaItem>> showsByName = new HashMap<>(100);
        showsByChId.clear();
        List<Channel> channels = new ArrayList<>();
        // A channel passes when it is hidden and its tag type is not Adult; a channel without a
        // tag passes the category test.
        for (Channel candidate : (List<Channel>) ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false, true, 2)) {
            Tag tag = candidate.tag;
            if (candidate.hidden && (tag != null ? tag.getType() : null) != ChannelCategory.Adult) {
                channels.add(candidate);
            }
        }
        for (Channel channel : channels) {
            EpgRepository.loadPrograms$default(TaskScheduler2.INSTANCE.getIoTasksAlt(), fetchedProgs, channel,
                    null, null, true, 12);
            // De-duplication is per channel, so the title map is emptied before each one.
            showsByName.clear();
            double rule1A, rule1B;
            ArrayList<MediaItem> arrayList = new ArrayList<>();
            for (MediaItem candidate : fetchedProgs) {
                if (candidate.getEndMillis() > nowMillis && candidate.getEndMillis() <= System.currentTimeMillis() &&
                        candidate.getDuration() >= minDuration * 60 && (maxDuration <= 0 || candidate.getDuration() <= maxDuration * 60)) {
                    arrayList.add(candidate);
                }
            }
            for (MediaItem item : arrayList) {
                Tag tag = channel.tag;
                ChannelCategory category = tag != null ? tag.getType() : null;
                // News channels make their items type 3 and give non-single items the start date
                // and time as episodeTitle, so separate airings fail the equal-episodeTitle test
                // below. Every other item, including those on untagged channels, gets a null type.
                if (category != null) {
                    switch (category) {
                        case News:
                            item.setType(3);
                            if (!item.isSingleItem()) item.episodeTitle = TimeUtils.formatDateTime(item.getStartMillis()) + " " + TimeUtils.formatDate(item.getStartMillis());
                            break;
                        default:
                            item.setType(null);
                            break;
                    }
                } else {
                    item.setType(null);
                }
                // The first item with a display title starts a new set without any comparison.
                HashSet<MediaItem> shows = showsByName.get(item.getDisplayTitle());
                if (shows == null) {
                    showsByName.put(item.getDisplayTitle(), new HashSet<>(CollectionsKt.listOf(item)));
                } else {
                    // Set by rule 2; when true, the new item is left out of the set.
                    boolean accept = false;
                    Iterator<MediaItem> iter = shows.iterator();
                    MediaItem show2;
                    /*
                     * 0: не дубликат
                     * 1: старый удалить
                     * 2: новый не добавлять
                     * 3, 4: записать в episodeTitle дату трансляции
                     */
                    int rule;
                    // Every existing entry is compared, without stopping at the first match:
                    // several losers can be removed, and an episodeTitle written by rule 3 or 4 is
                    // seen by the comparisons that follow.
                    while (iter.hasNext()) {
                        show2 = iter.next();
                        rule = 0;
                        if (item.channelCode == null || item.channelCode.equals(show2.channelCode)) {
                            // A duplicate needs a matching channel code (a null code on the new
                            // item matches any), equal title, type, season and episode, and
                            // episode titles that are equal or both null.
                            if (item.getDisplayTitle().equals(show2.getDisplayTitle()) && item.type == show2.type &&
                                    item.season == show2.season && item.episode == show2.episode &&
                                    (item.episodeTitle == null || item.episodeTitle.equals(show2.episodeTitle)) &&
                                    (item.episodeTitle != null || show2.episodeTitle == null)
                            ) {
                                // Only single items can get rules 3 or 4, which keep both entries
                                // and mark the new one with its broadcast date.
                                if (item.isSingleItem()) {
                                    int cmpMinDurer = 70;
                                    // Integer percentage of the shorter duration over the longer:
                                    // 40 against 60 gives 66, below 70, so rule 3; 45 against 60
                                    // gives 75 and goes on to the day test.
                                    if (!(Math.min(item.getDuration(), show2.getDuration()) * 100 / Math.max(item.getDuration(), show2.getDuration()) < cmpMinDurer)) {
                                        long dayMillis = TimeUtils.daysToMillis(1.0);
                                        // Runs only when the start and end fall on different day
                                        // numbers counted from the epoch. Rule 4 then needs equal
                                        // truncated values of start times 0.95 modulo one day;
                                        // otherwise the tie-break decides.
                                        if (item.getStartMillis() / dayMillis != item.getEndMillis() / dayMillis) {
                                            rule1A = item.getStartMillis(); rule1A = rule1A * 0.95 % dayMillis;
                                            rule1B = show2.getStartMillis(); rule1B = rule1B * 0.95 % dayMillis;
                                            if ((long) rule1A == (long) rule1B) rule = 4;
                                        }
                                    } else {
                                        rule = 3;
                                    }
                                }
                                // Tie-break: longer duration wins, then longer description, then
                                // later start. If the new item wins, the old one is removed (1);
                                // otherwise the new one is dropped (2).
                                if (rule == 0) {
                                    // Example: equal durations with descriptions of 120 and 80
                                    // characters give rule 1; entries equal in duration,
                                    // description length and start give rule 2.
                                    if (item.getDuration() > show2.getDuration() ||
                                            (item.getDuration() >= show2.getDuration() && (
                                                    item.getDescription().length() > show2.getDescription().length() ||
                                                            (item.getDescription().length() >= show2.getDescription().length() &&
                                                                    item.startTime > show2.startTime)))
                                    ) rule = 1; else rule = 2;
                                }
                            }
                        }
                        if (rule != 0) {
                            switch (rule) {
                                case 1:
                                    // Removal goes through the iterator, because changing the
                                    // HashSet directly while iterating would make the iterator
                                    // fail.
                                    iter.remove();
                                    break;
                                case 2:
                                    accept = true;
                                    break;
                                case 3: case 4:
                                    item.episodeTitle = TimeUtils.formatDateTime(item.getStartMillis()) + " " + TimeUtils.formatDate(item.getStartMillis());
                                    break;
                            }
                        }
                    }
                    // The new item is still added after removing one or more entries, unless some
                    // entry won against it.
                    if (!accept) shows.add(item);
                }
            }

            // Every filtered channel gets an entry, even with an empty list; the order inside the
            // list is not fixed.
            showsByChId.put(channel.getId(), CollectionsKt.toList(CollectionsKt.flatten(showsByName.values())));
        }

        final SparseArray<ChannelStore.StructuredShows> structuredShows = archiveState.structuredShows;
        // Each listed type starts with an empty StructuredShows, so a type with no shows still has
        // a bucket.
        for (Number categoryId : categoryIds) structuredShows.put(categoryId.intValue(), new ChannelStore.StructuredShows(0, null, null, null, null, 31));
        for (MediaItem show : CollectionsKt.flatten(showsByChId.values())) {
            // Shows whose type has no bucket, or that carry no EpgRecord, are skipped and not
            // counted in totalCount.
            final ChannelStore.StructuredShows stru = structuredShows.get(show.type);
            if (stru == null) continue;
            final EpgRecord epgData = show.source;
            if (epgData == null) continue;
            stru.totalCount++;
            Collection<? extends String> categories;
            // Numeric strings and the excluded keywords are matched exactly and dropped; every
            // other category set gets the show. The skip-list sets use natural ordering, so shows
            // that compare as equal share one entry.
            if ((categories = epgData.getCategories()) != null && !categories.isEmpty()) {
                Iterable<String> categories2 = epgData.getCategories();
                ArrayList<String> keptCategories = new ArrayList<>();
                for (String category : categories2) {
                    if (!ArraysKt.contains(excludedKeywords, category) && !TextUtils2.isNumeric(category)) keptCategories.add(category);
                }
                for (String category : keptCategories) {
                    final ConcurrentSkipListSet<MediaItem> exts = stru.categories.get(category);
                    if (exts == null) stru.categories.put(category, new ConcurrentSkipListSet<>(CollectionsKt.listOf(show)));
                    else exts.add(show);
                }
            }
            // Values below 1900 get no year key; otherwise the first threshold reached from the
            // top names the bucket, so 2012 goes to 2010+ and 1985 to 1970+.
            if (epgData.ageRating >= 1900) {
                final String key;
                if (epgData.ageRating >= 2018) key = "2018+";
                else if (epgData.ageRating >= 2015) key = "2015+";
                else if (epgData.ageRating >= 2010) key = "2010+";
                else if (epgData.ageRating >= 2000) key = "2000+";
                else if (epgData.ageRating >= 1990) key = "1990+";
                else if (epgData.ageRating >= 1970) key = "1970+";
                else key = "1900+";
                final ConcurrentSkipListSet<MediaItem> exts = stru.years.get(key);
                if (exts == null) stru.years.put(key, new ConcurrentSkipListSet<>(CollectionsKt.listOf(show)));
                else exts.add(show);
            }
            if (epgData.rank >= 0) {
                // Ranks under 10 get a leading zero, so 6 becomes 06+ and 16 stays 16+, and ranks
                // up to 99 sort as strings in numeric order.
                final String key = (epgData.rank >= 10 ? "" : "0") + epgData.rank + "+";
                final ConcurrentSkipListSet<MediaItem> exts = stru.ages.get(key);
                if (exts == null) stru.ages.put(key, new ConcurrentSkipListSet<>(CollectionsKt.listOf(show)));
                else exts.add(show);
            }
            if ((categories = epgData.getCountries()) != null && !categories.isEmpty()) {
                Iterable<String> countries = epgData.getCountries();
                ArrayList<String> keptCountries = new ArrayList<>();
                for (String country : countries) {
                    // A country that is already a category key in this bucket is skipped. The
                    // check sees only categories gathered so far, including this show's own, so
                    // the result depends on processing order.
                    if (!stru.categories.containsKey(country)) keptCountries.add(country);
                }
                for (final String country : keptCountries) {
                    final ConcurrentSkipListSet<MediaItem> exts = stru.countries.get(country);
                    if (exts == null) stru.countries.put(country, new ConcurrentSkipListSet<>(CollectionsKt.listOf(show)));
                    else exts.add(show);
                }
            }
        }

        // Counts the keys of the four maps in all three buckets; totalCount is left out, so shows
        // with no category, year, rank or country leave flag 2048 off.
        int structuredShowsCacheItemCount = 0;
        for (Number categoryId : this.categoryIds) {
            structuredShowsCacheItemCount += ((structuredShows.get(categoryId.intValue()) == null ||
                    structuredShows.get(categoryId.intValue()).categories == null) ? 0 : structuredShows.get(categoryId.intValue()).categories.size()) +
                    ((structuredShows.get(categoryId.intValue()) == null ||
                    structuredShows.get(categoryId.intValue()).years == null) ? 0 : structuredShows.get(categoryId.intValue()).years.size()) +
                    ((structuredShows.get(categoryId.intValue()) == null ||
                    structuredShows.get(categoryId.intValue()).ages == null) ? 0 : structuredShows.get(categoryId.intValue()).ages.size()) +
                    ((structuredShows.get(categoryId.intValue()) == null ||
                    structuredShows.get(categoryId.intValue()).countries == null) ? 0 : structuredShows.get(categoryId.intValue()).countries.size());
        }
        TaskScheduler2.INSTANCE.setFlag(2048, structuredShowsCacheItemCount > 0);

        TaskScheduler2.INSTANCE.getCache().archiveState = archiveState;
        // Empty per-channel lists still count as entries, so flag 2 is on whenever any channel
        // passed the filter, even one with no shows.
        TaskScheduler2.INSTANCE.setFlag(2, !archiveState.showsByChannelId.isEmpty());
    }

}
