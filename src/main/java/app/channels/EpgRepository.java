/*
 * Reads programme guide data for channels out of SQLite databases and schedules the background
 * tasks that refresh it. Each direct query asks getEpgRepository().helperFor(time) for the
 * database covering a moment and reads EPG_PROGRAM rows for one channel id. It closes the cursor
 * through closeFinally and swallows errors into an empty list or null. getPrograms and
 * loadPrograms go through forEachHelper with query objects that fill a caller's collection, while
 * upcoming, getProgram and findProgram query directly. Channels with a non-zero rank get no
 * database rows. Refresh, reminder and load tasks are queued through the inherited scheduling
 * methods.
 */
package app.channels;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.io.CloseableKt;

import app.config.AppSettings;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.util2.TimeUtils;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Semaphore;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class EpgRepository extends TaskScheduler {
    /**
     * Single-permit semaphore, so at most one holder at a time; it is handed out through the
     * static getLock accessor.
     */
    public final Semaphore lock = new Semaphore(1);

    /**
     * The run hook and the shutdown hook both re-arm the same periodic schedules through
     * scheduleRefresh.
     */
    @Override
    public void execute() {
        scheduleRefresh();
    }

    @Override
    public void shutdown() {
        scheduleRefresh();
    }

    public final void scheduleRefresh() {
        // The guide refresh task gets timing values of 20,000 ms and 300,000 ms (5 × 60,000); the
        // reminder task below gets one hour for both.
        scheduleInternal(new EpgRefreshTask(this), 20_000L, 5 * 60_000L);
        // One hour in milliseconds: 3,600,000 × 1.
        long hour = (long) (3600000.0 * 1);
        scheduleInternal(new ReminderScheduler(), hour, hour);
    }

    public final void scheduleSoon() {
        // A single extra reminder run, queued with a 10 ms delay next to the hourly one.
        scheduleOnce(new ReminderScheduler(), 10L);
    }

    public final void scheduleDelayed() {
        // Queues one EpgLoadTask for this repository with a 500 ms delay.
        scheduleOnce(new EpgLoadTask(this), 500L);
    }

    /**
     * Builds the list for a channel's guide: rows in the window from..to gathered by
     * EpgProgramQuery, or hourly placeholder items when nothing comes back, so an accepted channel
     * never gets an empty list. A null channel or a non-zero rank gives an empty list.
     */
    public final List<MediaItem> getPrograms(final Channel channel) {
        if (channel == null || channel.rank != 0) {
            return CollectionsKt.emptyList();
        }
        final ArrayList<MediaItem> result = new ArrayList<>();
        final String chid = channel.getId();
        final long from;
        // Window start: with nothing cached for the channel, two hours before now; otherwise the
        // channel's own value from getAgeMillis.
        if (TaskScheduler2.INSTANCE.getCache().getPrograms(channel).isEmpty()) {
            from = System.currentTimeMillis() - TimeUtils.hoursToMillis(2.0);
        } else {
            from = channel.getAgeMillis();
        }
        // The window ends three days ahead of now.
        long to = System.currentTimeMillis();
        to += TimeUtils.daysToMillis(3.0);

        // EpgProgramQuery appends rows with the six listed columns into result for the helpers
        // that forEachHelper visits.
        MainApplication.AppAccessors.getEpgRepository().forEachHelper(
                new EpgProgramQuery(
                        new String[]{"TIME_FROM", "TIME_TO", "TITLE", "SEASON", "EPISODE", "EP_NAME"},
                        from, to, chid, result)
        );
        if (result.isEmpty()) {
            // The placeholder title is the localized no-guide text when ShowNoEPG is on, otherwise
            // a single space.
            final String title = AppSettings.ShowNoEPG.isEnabled() ? MainApplication.AppAccessors.getInstance().getString(R.string.no_teleguide) : " ";
            // one placeholder entry per hour, with times given in seconds
            long step = TimeUtils.hoursToMillis(1.0);
            long stepSeconds = step / 1000;
            // Hour indexes come from integer division of the millisecond bounds. Example: with
            // from = now − 2 h, both bounds are whole hours away from now, so lastHour − firstHour
            // = 74 placeholders, covering 2 h back and 72 h ahead.
            final int firstHour = (int) (from / step);
            final int lastHour = (int) (to / step);

            for (int hour = firstHour; hour < lastHour; ++hour) {
                // The index is multiplied by the seconds in an hour: hour 3 gives itemFrom 10,800
                // and itemTo 14,400.
                final long itemFrom = hour * stepSeconds;
                final long itemTo = itemFrom + stepSeconds;

                MediaItem placeholder = new MediaItem(title, itemFrom, itemTo, null, chid, null, 0, null, 0, 0);
                result.add(placeholder);
            }
        }
        return result;
    }

    /**
     * Default-argument bridge: bit 4 in mask marks millis as omitted, and it then becomes the
     * current time; channel and limit pass through unchanged.
     */
    public static List upcoming$default(EpgRepository self, Channel channel, int limit, long millis, int mask) {
        if ((mask & 4) != 0) {
            millis = System.currentTimeMillis();
        }
        return self.upcoming(channel, limit, millis);
    }

    /**
     * Returns up to limit programmes that start strictly after millis. It uses the channel's
     * in-memory programs first and queries the databases only when they hold fewer than limit
     * matches and the channel qualifies. A null channel, a limit below 1 or a missing helper gives
     * an empty list; a query error keeps the rows already read.
     */
    public final List<EpgRecord> upcoming(Channel channel, int limit, long millis) {
        String chid;
        if (channel == null || limit < 1) {
            return CollectionsKt.emptyList();
        }

        final Iterable<? extends MediaItem> cached = channel.programs;
        Collection<MediaItem> filtered = new ArrayList<>();
        for (Object item : cached) {
            // Strict comparison: a programme starting exactly at millis does not count as
            // upcoming.
            boolean include = ((MediaItem) item).getStartMillis() > millis ? true : false;
            if (include) {
                filtered.add((MediaItem) item);
            }
        }

        // With enough cached matches, each becomes an EpgRecord, taking the item's attached source
        // record before a fresh toProgram conversion, and the list is cut to limit. Example: limit
        // 3 with 5 cached matches returns the first 3 in the channel list's order.
        if (filtered.size() >= limit) {
            Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
            for (MediaItem item : filtered) {
                MediaItem mi = item;
                EpgRecord record;
                if (mi.source != null) {
                    record = mi.source;
                } else {
                    record = mi.toProgram();
                }
                result.add(record);
            }
            List<EpgRecord> finalResult = CollectionsKt.take(result, limit);
            return finalResult;
        }

        // With flag 8 set or a non-zero rank the database is skipped, and the fewer-than-limit
        // cached matches are returned as they are, possibly none.
        if (TaskScheduler2.INSTANCE.hasFlag(8) || channel.rank != 0) {
            Collection finalResult = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
            for (Object item : filtered) {
                MediaItem mi = (MediaItem) item;
                EpgRecord record;
                if (mi.source != null) {
                    record = (EpgRecord) mi.source;
                } else {
                    record = mi.toProgram();
                }
                finalResult.add(record);
            }
            return (List<EpgRecord>) finalResult;
        }

        final List<EpgRecord> result = new ArrayList<>();
        chid = channel.getId();
        try {
            // A linked set keeps helper order with the primary first, and holds one entry when
            // both times map to the same helper.
            final LinkedHashSet<SQLiteOpenHelper> helpers = new LinkedHashSet<>();
            SQLiteOpenHelper primary = MainApplication.AppAccessors.getEpgRepository().helperFor(millis);
            if (primary == null) {
                return CollectionsKt.emptyList();
            }
            helpers.add(primary);

            // when the time falls on day 6 of its week, the following day's database is read as well
            long weekOffset = millis % 604800000L;
            long day = (long) (86400000.0 * 1);
            // Example: millis = 6.5 × 86,400,000 gives weekOffset / day = 6, so the helper for
            // millis + 86,400,000 is added as well.
            if ((int) (weekOffset / day) == 6) {
                SQLiteOpenHelper secondary = MainApplication.AppAccessors.getEpgRepository().helperFor(day + millis);
                helpers.add(secondary);
            }

            String[] columns = new String[]{"TIME_FROM", "TIME_TO", "TITLE"};
            for (SQLiteOpenHelper helper : helpers) {
                SQLiteOpenHelper h = helper;
                // helperFor can yield null for the following day; such entries are skipped.
                if (h == null) {
                    continue;
                }
                SQLiteDatabase db = h.getReadableDatabase();
                if (db == null) {
                    continue;
                }

                // Each database returns at most limit rows for this channel after millis, in start
                // order. Rows from the second database come after the first, so the final
                // take(limit) favours the primary.
                String selection = "TIME_FROM>? AND CHANNEL_ID=?";
                String[] selArgs = new String[]{String.valueOf(millis), chid};
                String orderBy = "TIME_FROM";
                String limitStr = String.valueOf(limit);

                Cursor cursor = db.query("EPG_PROGRAM", columns, selection, selArgs, null, null, orderBy, limitStr);
                Throwable thrown = null;
                try {
                    if (cursor.moveToFirst()) {
                        int idxFrom = cursor.getColumnIndex("TIME_FROM");
                        int idxTo = cursor.getColumnIndex("TIME_TO");
                        int idxTitle = cursor.getColumnIndex("TITLE");
                        do {
                            long fromVal = cursor.getLong(idxFrom);
                            long toVal = cursor.getLong(idxTo);
                            String titleVal = cursor.getString(idxTitle);
                            // Only the times, channel id and title are filled; other fields stay
                            // as the three-argument constructor leaves them.
                            EpgRecord record = new EpgRecord(fromVal, toVal, chid);
                            record.title = titleVal;
                            result.add(record);
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable t) {
                    // Keeps the failure so closeFinally can attach any close error to it while
                    // closing the cursor; the rethrow reaches the outer catch.
                    thrown = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(cursor, thrown);
                }
            }
        } catch (Exception e) {
            // Query failures stop here; rows gathered before the failure are still returned.
            app.util.TextUtils2.noOpThrowable(e);
        }

        return CollectionsKt.take(result, limit);
    }

    /**
     * Replaces the contents of source with the channel's programmes between from and to. from
     * defaults to the channel's age value and to defaults to now. source is cleared before the
     * channel checks, so a null or non-zero-rank channel leaves it empty. EpgProgramQuery2 adds
     * the rows over the helpers that forEachHelper visits, and onlyMeta is passed on to it.
     */
    public final void loadPrograms(Collection<MediaItem> source, Channel channel, Long from, Long to, boolean onlyMeta) {
        if (source == null) {
            // A null collection fails the Kotlin parameter check, which throws.
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(source, "source");
            throw null;
        }

        source.clear();

        if (channel == null || channel.rank != 0) {
            return;
        }

        String[] columns = new String[]{"TIME_FROM", "TIME_TO", "TITLE", "DESC", "CATEGORY", "ACTORS", "DIRECTOR", "YEAR", "SEASON", "EPISODE", "EP_NAME", "COUNTRIES", "AGE", "IMAGE", "RATING"};
        String chid = channel.getId();
        long fromTime = from != null ? from.longValue() : channel.getAgeMillis();
        long toTime = to != null ? to.longValue() : System.currentTimeMillis();

        MainApplication.AppAccessors.getEpgRepository().forEachHelper(new EpgProgramQuery2(columns, onlyMeta, fromTime, toTime, chid, source));
    }

    /**
     * Default-argument bridge: bits 4 and 8 null out from and to so loadPrograms picks its
     * defaults, and bit 16 sets onlyMeta to true.
     */
    public static void loadPrograms$default(EpgRepository self, Collection collection, Channel channel, Long fromLong, Long toLong, boolean flag, int defaultArgs) {
        if ((defaultArgs & 4) != 0) {
            fromLong = null;
        }
        if ((defaultArgs & 8) != 0) {
            toLong = null;
        }
        if ((defaultArgs & 16) != 0) {
            flag = true;
        }
        self.loadPrograms(collection, channel, fromLong, toLong, flag);
    }

    /**
     * Fetches full detail for the programme whose start and end match exactly on this channel,
     * from the database that helperFor(from) chooses. It returns null when no row matches, the
     * channel is null or has a non-zero rank, no helper exists, or a query error is swallowed.
     */
    public final EpgRecord getProgram(Channel channel, long from, long to) {
        if (channel != null && channel.rank == 0) {
            final String chid = channel.getId();

            try {
                SQLiteOpenHelper helper = MainApplication.AppAccessors.getEpgRepository().helperFor(from);
                if (helper == null) return null;
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query(
                        "EPG_PROGRAM",
                        new String[]{"TITLE", "DESC", "CATEGORY", "ACTORS", "DIRECTOR", "YEAR", "SEASON", "EPISODE", "EP_NAME", "COUNTRIES", "AGE", "IMAGE", "RATING"},
                        "TIME_FROM=? AND TIME_TO=? AND CHANNEL_ID=?",
                        new String[]{String.valueOf(from), String.valueOf(to), chid},
                        null,
                        null,
                        null,
                        "1"
                );

                Throwable throwable = null;
                try {
                    if (cursor.moveToFirst()) {
                        int titleIdx = cursor.getColumnIndex("TITLE");
                        int descIdx = cursor.getColumnIndex("DESC");
                        int categoryIdx = cursor.getColumnIndex("CATEGORY");
                        int actorsIdx = cursor.getColumnIndex("ACTORS");
                        int directorIdx = cursor.getColumnIndex("DIRECTOR");
                        int yearIdx = cursor.getColumnIndex("YEAR");
                        int seasonIdx = cursor.getColumnIndex("SEASON");
                        int episodeIdx = cursor.getColumnIndex("EPISODE");
                        int epNameIdx = cursor.getColumnIndex("EP_NAME");
                        int countriesIdx = cursor.getColumnIndex("COUNTRIES");
                        int ageIdx = cursor.getColumnIndex("AGE");
                        int imageIdx = cursor.getColumnIndex("IMAGE");
                        int ratingIdx = cursor.getColumnIndex("RATING");

                        String title = cursor.getString(titleIdx);
                        String desc = cursor.getString(descIdx);
                        String category = cursor.getString(categoryIdx);
                        String actors = cursor.getString(actorsIdx);
                        String director = cursor.getString(directorIdx);
                        int year = cursor.getInt(yearIdx);

                        // The nine-argument constructor covers the times, the id and the text
                        // fields; season, episode, subtitle, countries, age, image and rating are
                        // set afterwards.
                        EpgRecord record = new EpgRecord(from, to, chid, title, desc, category, actors, director, year);

                        int season = cursor.getInt(seasonIdx);
                        int episode = cursor.getInt(episodeIdx);
                        String epName = cursor.getString(epNameIdx);
                        double rating = cursor.getDouble(ratingIdx);

                        record.season = season;
                        record.episode = episode;
                        record.subtitle = epName;
                        String countries = cursor.getString(countriesIdx);
                        // Kotlin null check on COUNTRIES: a null value throws here, and the outer
                        // catch turns that into a null result.
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(countries, "c.getString(c.getColumnI\u2026x(EPG_TBL_COL_COUNTRIES))");
                        record.setCountries(countries);
                        int age = cursor.getInt(ageIdx);
                        // The AGE column is stored in the record's rank field.
                        record.rank = age;
                        String image = cursor.getString(imageIdx);
                        record.logo = image;
                        // A rating below 1.0 leaves score as the constructor set it.
                        if (rating >= 1.0) {
                            record.score = rating;
                        }
                        return record;
                    }
                }
                catch (Throwable ex) {
                    throwable = ex;
                    throw ex;
                }
                finally {
                    CloseableKt.closeFinally(cursor, throwable);
                }
            }
            catch (Exception e) {
                app.util.TextUtils2.noOpThrowable(e);
            }
        }

        return null;
    }

    /**
     * Looks up one programme around time from for the channel. With next false it finds the one
     * running at from, which started at or before it and ends after it; with next true it finds
     * the first that starts after from. Rows are ordered by start and limited to one, so the
     * earliest match wins. Example: slots 10:00–11:00 and 11:00–12:00 with from = 10:30 give the
     * first slot for false and the second for true.
     */
    public final EpgRecord findProgram(Channel channel, long from, boolean next) {
        if (channel != null && channel.rank == 0) {
            try {
                final String chid = channel.getId();
                SQLiteOpenHelper helper = MainApplication.AppAccessors.getEpgRepository().helperFor(from);
                if (helper == null) return null;
                SQLiteDatabase db = helper.getReadableDatabase();
                String selection = next ? "TIME_FROM>? AND TIME_TO>? AND CHANNEL_ID=?" : "TIME_FROM<=? AND TIME_TO>? AND CHANNEL_ID=?";
                String[] selectionArgs = new String[]{String.valueOf(from), String.valueOf(from), chid};
                Cursor c = db.query(
                        "EPG_PROGRAM",
                        new String[]{"TIME_FROM", "TIME_TO", "CHANNEL_ID", "TITLE", "DESC", "CATEGORY", "ACTORS", "DIRECTOR", "YEAR", "SEASON", "EPISODE", "EP_NAME", "COUNTRIES", "AGE", "IMAGE", "RATING"},
                        selection,
                        selectionArgs,
                        null,
                        null,
                        "TIME_FROM",
                        "1"
                );
                Throwable t = null;
                try {
                    if (c.moveToFirst()) {
                        int idxTimeFrom = c.getColumnIndex("TIME_FROM");
                        int idxTimeTo = c.getColumnIndex("TIME_TO");
                        int idxChid = c.getColumnIndex("CHANNEL_ID");
                        int idxTitle = c.getColumnIndex("TITLE");
                        int idxDesc = c.getColumnIndex("DESC");
                        int idxCategory = c.getColumnIndex("CATEGORY");
                        int idxActors = c.getColumnIndex("ACTORS");
                        int idxDirector = c.getColumnIndex("DIRECTOR");
                        int idxYear = c.getColumnIndex("YEAR");
                        int idxSeason = c.getColumnIndex("SEASON");
                        int idxEpisode = c.getColumnIndex("EPISODE");
                        int idxEpName = c.getColumnIndex("EP_NAME");
                        int idxCountries = c.getColumnIndex("COUNTRIES");
                        int idxAge = c.getColumnIndex("AGE");
                        int idxImage = c.getColumnIndex("IMAGE");
                        int idxRating = c.getColumnIndex("RATING");

                        long timeFrom = c.getLong(idxTimeFrom);
                        long timeTo = c.getLong(idxTimeTo);
                        // The channel id is read from the row here, while getProgram uses the
                        // channel's own id.
                        String chidVal = c.getString(idxChid);
                        String title = c.getString(idxTitle);
                        String desc = c.getString(idxDesc);
                        String category = c.getString(idxCategory);
                        String actors = c.getString(idxActors);
                        String director = c.getString(idxDirector);
                        int year = c.getInt(idxYear);
                        EpgRecord record = new EpgRecord(timeFrom, timeTo, chidVal, title, desc, category, actors, director, year);
                        int season = c.getInt(idxSeason);
                        int episode = c.getInt(idxEpisode);
                        String epName = c.getString(idxEpName);
                        double rating = c.getDouble(idxRating);
                        record.season = season;
                        record.episode = episode;
                        record.subtitle = epName;
                        String countries = c.getString(idxCountries);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(countries, "c.getString(c.getColumnI\u2026x(EPG_TBL_COL_COUNTRIES))");
                        record.setCountries(countries);
                        int age = c.getInt(idxAge);
                        record.rank = age;
                        String image = c.getString(idxImage);
                        record.logo = image;
                        // Same rule as getProgram: a score below 1 is not copied.
                        if (rating >= 1) {
                            record.score = rating;
                        }
                        return record;
                    }
                }
                catch (Throwable ex) {
                    t = ex;
                    throw ex;
                }
                finally {
                    CloseableKt.closeFinally(c, t);
                }
            }
            catch (Exception e) {
                // Any error, including a null COUNTRIES value failing its check, ends in a null
                // result.
                app.util.TextUtils2.noOpThrowable(e);
            }
        }
        return null;
    }

    /**
     * Maps category ids 1 to 5 to fixed lowercase labels; any other id gives null.
     */
    public static final String categoryName(int id) {
        switch (id) {
            case 1: return "фильм";
            case 2: return "сериал";
            case 3: return "тв-шоу";
            case 4: return "спорт";
            case 5: return "мультфильм";
            default: return null;
        }
    }

    /**
     * Static accessor for the single-permit lock field.
     */
    public static final Semaphore getLock(EpgRepository epgRepository) {
        return epgRepository.lock;
    }
}
