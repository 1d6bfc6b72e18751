package app.channels;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.database.WatchLogTable;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.database.FileStorage;

/**
 * TaskScheduler2.uiTasks: the watch-later list (WATCHLATER table, a reminder when a show starts),
 * the episodes marked watched (file "f_mwl", at most 50) and the watch progress (WATCHLOG table).
 */
public final class WatchLaterModels extends TaskScheduler {
    private final ArrayList<EpgRecord> items = new ArrayList<>();
    private final ArrayList<WatchLaterItem> watchLater = new ArrayList<>();

    @Override
    public void execute() {
        ArrayList saved = (ArrayList) FileStorage.instance.load("f_mwl");
        if (saved != null) {
            synchronized (items) {
                items.addAll(saved);
            }
        }
        new WatchlaterDbInitializer(this).run();
    }

    @Override
    public void shutdown() {
    }

    public final ArrayList<EpgRecord> getItems() {
        return items;
    }

    /**
     * A copy of the episodes marked watched.
     */
    public final ArrayList<EpgRecord> list() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public final void markWatched(EpgRecord record) {
        synchronized (items) {
            if (indexOf(record) >= 0) {
                return;
            }
            // The oldest mark goes first, so the 50 saved are the newest.
            if (items.size() >= 50) {
                items.remove(0);
            }
            new WatchLogAddTask(this, record).invoke();
        }
    }

    /**
     * Takes the record off the episodes marked watched (an item played again is no longer marked).
     */
    public final void unmarkWatched(EpgRecord record) {
        synchronized (items) {
            int i;
            while ((i = indexOf(record)) >= 0) {
                items.remove(i);
            }
            new WatchLogRemoveTask(this, record).invoke();
        }
    }

    private int indexOf(EpgRecord record) {
        for (int i = 0; i < items.size(); i++) {
            EpgRecord it = items.get(i);
            if (Intrinsics.areEqual(it.title, record.title) && it.season == record.season && it.episode == record.episode && Intrinsics.areEqual(it.subtitle, record.subtitle)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Watch progress saved within the last hours, newest first, at most limit records.
     */
    public final List<EpgRecord> query(int hours, int limit) {
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getReadableDatabase();
        return WatchLogTable.loadRecent(db, System.currentTimeMillis() - hours * 3600000L, limit);
    }

    /**
     * Saved percent, 0 when none.
     */
    public final int getWatchedPercent(EpgRecord record) {
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getReadableDatabase();
        return WatchLogTable.getPercent(db, record);
    }

    /**
     * Saved percent and save time, null when none.
     */
    public final Pair<Integer, Long> getWatchedProgress(EpgRecord record) {
        if (record == null) {
            return null;
        }
        SQLiteDatabase db = MainApplication.accessors.getDatabase().getReadableDatabase();
        return WatchLogTable.getPercentAndLast(db, record);
    }

    /**
     * Saves the percent in the background; without force only a higher percent is written.
     */
    public final void saveProgress(EpgRecord record, int percent, boolean force) {
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new WatchLogUpdateTask(force, record, percent), 1);
    }

    public final void setProgress(EpgRecord record, int percent, boolean force) {
        saveProgress(record, percent, force);
    }

    public final void addItem(WatchLaterItem item) {
        synchronized (watchLater) {
            watchLater.add(item);
        }
    }

    /**
     * Adds the show to watch later, once, and saves it in the background.
     */
    public final void add(MediaItem show, int mode) {
        WatchLaterItem item = new WatchLaterItem(show.getDisplayTitle(), show.season, show.episode, show.episodeTitle, System.currentTimeMillis(), mode, show.channelCode, show.getStartMillis(), show.getEndMillis());
        synchronized (watchLater) {
            for (WatchLaterItem it : watchLater) {
                if (it.epg.start == item.epg.start && Intrinsics.areEqual(it.epg.channelId, item.epg.channelId) && Intrinsics.areEqual(it.epg.title, item.epg.title)) {
                    return;
                }
            }
            watchLater.add(item);
        }
        TaskScheduler2.INSTANCE.post(new WatchlistReadTask(item));
    }

    /**
     * The first watch-later show that has started, with its channel, taken off the list and the
     * table. A show already over is dropped without a reminder; one whose channel is not loaded
     * yet waits. Null when none is due.
     */
    public final Pair<WatchLaterItem, Channel> pollReminder() {
        long now = System.currentTimeMillis();
        synchronized (watchLater) {
            Iterator<WatchLaterItem> it = watchLater.iterator();
            while (it.hasNext()) {
                WatchLaterItem item = it.next();
                if (item.epg.start > now) {
                    continue;
                }
                Channel channel = TaskScheduler2.INSTANCE.getCache().findChannel(item.epg.channelId);
                boolean over = item.epg.end <= now;
                if (channel == null && !over) {
                    continue;
                }
                it.remove();
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new WatchRecordWriteTask(item), 1);
                if (!over) {
                    return new Pair<>(item, channel);
                }
            }
        }
        return null;
    }

    public final Pair<WatchLaterItem, Channel> pollDue() {
        return pollReminder();
    }

    /**
     * One watch-later show; epg and program are the same record.
     */
    public static final class WatchLaterItem {
        public final EpgRecord epg;
        public final EpgRecord program;
        public final long added;
        public final int mode;

        public WatchLaterItem(String name, int season, int episode, String epName, long added, int mode, String channel, long startAt, long endAt) {
            EpgRecord record = new EpgRecord(startAt, endAt, channel != null ? channel : "_");
            record.title = name != null ? name : "";
            record.season = season;
            record.episode = episode;
            record.subtitle = epName == null || epName.isEmpty() ? null : epName;
            this.epg = record;
            this.program = record;
            this.added = added;
            this.mode = mode;
        }
    }
}
