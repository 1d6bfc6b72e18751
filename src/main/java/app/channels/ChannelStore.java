package app.channels;

import android.util.SparseArray;

import app.browse.PreviewChannelInserter;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.Genre;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.config.AppSettings;
import app.playback.ChannelCategory;
import app.util2.TimeUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.model.Meta;

/**
 * The live channels loaded from the active providers, grouped by category, and the archive shows
 * that ShowCacheRefresher builds from the EPG. Favourites, hidden channels and categories are kept
 * in ChannelStore2, and a channel's moved category in its Meta.
 */
public final class ChannelStore extends TaskScheduler {
    /**
     * Channels by category. allCategory holds every channel; favourites and new channels are
     * picked from it when asked for.
     */
    public volatile LiveState liveState = new LiveState();
    public volatile ArchiveState archiveState = new ArchiveState();
    /**
     * Set by ProviderCacheLoader when a load flags channels as new (Channel.locked).
     */
    public boolean isStale;
    /**
     * When the restriction code was last entered; Channel.isStale counts 30 minutes from here.
     */
    public long lastAccess;

    private final Tag allCategory = new Tag(ChannelCategory.All, "_all", null);
    private final Tag favoritesCategory = new Tag(ChannelCategory.Favorite, "_fav", null);
    private final Tag newCategory = new Tag(ChannelCategory.New, "_new", null);
    private final Object loadLock = new Object();

    public static final class LiveState {
        public final ConcurrentHashMap<Tag, ConcurrentSkipListSet<Channel>> channels = new ConcurrentHashMap<>();
    }

    public static final class ArchiveState {
        public final ConcurrentHashMap<String, List<MediaItem>> showsByChannelId = new ConcurrentHashMap<>();
        public final SparseArray<StructuredShows> structuredShows = new SparseArray<>();
    }

    /**
     * Archive shows of one type, indexed by genre, year band, age and country.
     */
    public static final class StructuredShows {
        public int totalCount;
        public final Map<String, ConcurrentSkipListSet<MediaItem>> categories;
        public final Map<String, ConcurrentSkipListSet<MediaItem>> years;
        public final Map<String, ConcurrentSkipListSet<MediaItem>> ages;
        public final Map<String, ConcurrentSkipListSet<MediaItem>> countries;

        // Bits 1 to 16 of the mask select the default (0, empty map) for the matching argument.
        public StructuredShows(int totalCount, Map<String, ConcurrentSkipListSet<MediaItem>> categories,
                               Map<String, ConcurrentSkipListSet<MediaItem>> years,
                               Map<String, ConcurrentSkipListSet<MediaItem>> ages,
                               Map<String, ConcurrentSkipListSet<MediaItem>> countries, int mask) {
            this.totalCount = (mask & 1) != 0 ? 0 : totalCount;
            this.categories = (mask & 2) != 0 ? new ConcurrentSkipListMap<String, ConcurrentSkipListSet<MediaItem>>() : categories;
            this.years = (mask & 4) != 0 ? new ConcurrentSkipListMap<String, ConcurrentSkipListSet<MediaItem>>() : years;
            this.ages = (mask & 8) != 0 ? new ConcurrentSkipListMap<String, ConcurrentSkipListSet<MediaItem>>() : ages;
            this.countries = (mask & 16) != 0 ? new ConcurrentSkipListMap<String, ConcurrentSkipListSet<MediaItem>>() : countries;
        }

        public final int getTotal() {
            return totalCount;
        }
    }

    /**
     * Fetches the channels of every active provider and replaces the live state. A provider that
     * throws or gives no channel counts as failed; the others are still loaded. Without a log it
     * is the background load, which runs again after the shortest provider poll interval.
     */
    public static final class Loader implements Runnable {
        public final ChannelStore store;
        public final Function1<? super String, ?> log;
        public boolean loaded;

        public Loader(ChannelStore store, Function1<? super String, ?> log) {
            this.store = store;
            this.log = log;
        }

        @Override
        public void run() {
            long interval = TimeUtils.daysToMillis(1.0);
            synchronized (store.loadLock) {
                List<Providers.Provider> providers = Providers.INSTANCE.getProviders(true);
                ArrayList<Channel> channels = new ArrayList<>();
                boolean ok = true;
                store.isStale = false;
                for (Providers.Provider provider : providers) {
                    interval = Math.min(interval, provider.getInstance().getPollInterval());
                    List<Channel> list;
                    try {
                        list = provider.getInstance().fetchChannels();
                    } catch (Exception e) {
                        app.util.TextUtils2.noOpThrowable(e);
                        print(provider.getName() + ": " + e.getMessage());
                        ok = false;
                        continue;
                    }
                    print(provider.getName() + ": " + (list != null ? list.size() : 0));
                    if (list == null || list.isEmpty()) {
                        ok = false;
                        continue;
                    }
                    for (Channel channel : list) {
                        channel.providerId = provider.getId();
                    }
                    new ProviderCacheLoader(provider, list, this, channels).invoke();
                    channels.addAll(list);
                }
                // sortOrder keeps the playlist order, which sort mode 1 uses.
                for (int i = 0; i < channels.size(); i++) {
                    channels.get(i).sortOrder = i;
                }
                TaskScheduler2.INSTANCE.getDbTasks().assignChannelNumbers(channels);
                MainApplication application = MainApplication.AppAccessors.getInstance();
                store.allCategory.name = Genre.ALL.getLocalizedName();
                store.favoritesCategory.name = application.getString(R.string.category_by_favorite);
                store.newCategory.name = application.getString(R.string.category_recently_added);
                store.regroup(channels);
                try {
                    new YoutubeFlagTask().run();
                    new EpgNameMatcher().run();
                    // The Android TV home channel: registered once, then the favourites are its programs
                    PreviewChannelInserter.INSTANCE.invoke(true);
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                }
                TaskScheduler2.INSTANCE.setFlag(4, !channels.isEmpty());
                TaskScheduler2.INSTANCE.setFlag(32768, channels.isEmpty() && !providers.isEmpty());
                store.refreshEpg();
                loaded = ok;
            }
            if (log == null) {
                store.scheduleOnce(this, interval);
            }
        }

        private void print(String message) {
            if (log != null) {
                log.invoke(message);
            }
        }
    }

    @Override
    public void execute() {
        scheduleOnce(new Loader(this, null), 100L);
    }

    @Override
    public void shutdown() {
        // Nothing is pending here; the loaded channels stay until the next load.
    }

    /**
     * Loads on the calling thread, passing progress lines to log. False when a provider failed.
     */
    public final boolean load(Function1<? super String, ?> log) {
        Loader loader = new Loader(this, log);
        loader.run();
        return loader.loaded;
    }

    /**
     * Rebuilds the category sets from channels, putting each channel in the category its Meta
     * moved it to, if any.
     */
    final void regroup(Collection<Channel> channels) {
        HashMap<String, Tag> byName = new HashMap<>();
        for (Channel channel : channels) {
            if (channel.tag != null && channel.tag.key != null && channel.tag.name != null && !byName.containsKey(channel.tag.name.toLowerCase())) {
                byName.put(channel.tag.name.toLowerCase(), channel.tag);
            }
        }
        MetaStore metaStore = TaskScheduler2.INSTANCE.getAnalyticsTasks();
        LiveState state = new LiveState();
        ConcurrentSkipListSet<Channel> all = new ConcurrentSkipListSet<>();
        for (Channel channel : channels) {
            Meta meta = metaStore.metas.get(channel.getId());
            String moved = meta != null ? meta.getCategory() : null;
            if (moved != null) {
                Tag tag = byName.get(moved.toLowerCase());
                if (tag == null) {
                    tag = new Tag(ChannelCategory.Generic, moved, moved);
                    byName.put(moved.toLowerCase(), tag);
                }
                channel.tag = tag;
            }
            all.add(channel);
            if (channel.tag != null && channel.tag.key != null) {
                ConcurrentSkipListSet<Channel> set = state.channels.get(channel.tag);
                if (set == null) {
                    set = new ConcurrentSkipListSet<>();
                    state.channels.put(channel.tag, set);
                }
                set.add(channel);
            }
        }
        state.channels.put(allCategory, all);
        liveState = state;
    }

    private Collection<Channel> allChannels() {
        ConcurrentSkipListSet<Channel> all = liveState.channels.get(allCategory);
        return all != null ? all : Collections.<Channel>emptyList();
    }

    /**
     * Hidden are the channels hidden in ChannelStore2, those of a hidden category and, with
     * DisableAdult, those of adult categories.
     */
    private boolean isHidden(Channel channel) {
        ChannelStore2 store2 = TaskScheduler2.INSTANCE.getDbTasks();
        Tag tag = channel.tag;
        return store2.isHidden(channel.getId())
                || (tag != null && tag.key != null && store2.isHidden("cat:" + tag.getKey()))
                || (tag != null && tag.getType() == ChannelCategory.Adult && AppSettings.DisableAdult.isEnabled());
    }

    /**
     * The channels of category (all channels for null), sorted. archiveOnly keeps channels with
     * archive (Channel.hidden); hidden channels are left out unless includeHidden.
     */
    public final List<Channel> filterChannels(Tag category, boolean archiveOnly, boolean includeHidden) {
        List<Channel> result = collect(category, archiveOnly, includeHidden);
        Collections.sort(result);
        return result;
    }

    private List<Channel> collect(Tag category, boolean archiveOnly, boolean includeHidden) {
        boolean virtual = category == null || allCategory.equals(category) || favoritesCategory.equals(category) || newCategory.equals(category);
        Collection<Channel> source = virtual ? allChannels() : liveState.channels.get(category);
        ArrayList<Channel> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        ChannelStore2 store2 = TaskScheduler2.INSTANCE.getDbTasks();
        for (Channel channel : source) {
            if ((archiveOnly && !channel.hidden) || (!includeHidden && isHidden(channel))
                    || (favoritesCategory.equals(category) && !store2.isFavorite(channel.getId()))
                    || (newCategory.equals(category) && !channel.locked)) {
                continue;
            }
            result.add(channel);
        }
        return result;
    }

    public final List<Channel> filterChannels(Tag category) {
        return filterChannels(category, false, false);
    }

    public final List<Channel> filterChannels(Tag category, boolean archiveOnly) {
        return filterChannels(category, archiveOnly, false);
    }

    // Bits 1, 2 and 4 of the mask select the default (null, false, false) for the matching argument.
    public static List<Channel> filterChannels(ChannelStore store, Tag category, boolean archiveOnly, boolean includeHidden, int mask) {
        return store.filterChannels((mask & 1) != 0 ? null : category, (mask & 2) == 0 && archiveOnly, (mask & 4) == 0 && includeHidden);
    }

    /**
     * The categories that have a channel under the same filter as filterChannels, sorted. The
     * all, favourites and new categories are listed only without includeHidden, which is the
     * channel manager's list.
     */
    public final List<Tag> getCategories(boolean archiveOnly, boolean includeHidden) {
        ArrayList<Tag> candidates = new ArrayList<>(liveState.channels.keySet());
        candidates.remove(allCategory);
        if (!includeHidden) {
            candidates.add(allCategory);
            candidates.add(favoritesCategory);
            if (isStale) {
                candidates.add(newCategory);
            }
        }
        ArrayList<Tag> result = new ArrayList<>();
        for (Tag tag : candidates) {
            if (!collect(tag, archiveOnly, includeHidden).isEmpty()) {
                result.add(tag);
            }
        }
        Collections.sort(result, null);
        return result;
    }

    public final List<Tag> getCategories() {
        return getCategories(false, false);
    }

    public final List<Tag> getCategories(boolean archiveOnly) {
        return getCategories(archiveOnly, false);
    }

    // Bits 1 and 2 of the mask select the default (false) for the matching argument.
    public static List<Tag> getCategories(ChannelStore store, boolean archiveOnly, boolean includeHidden, int mask) {
        return store.getCategories((mask & 1) == 0 && archiveOnly, (mask & 2) == 0 && includeHidden);
    }

    public final Tag getAllCategory() {
        return allCategory;
    }

    public final Tag favoritesCategory() {
        return favoritesCategory;
    }

    /**
     * The all category when categories are off or none is listed, else the first listed one.
     */
    public final Tag getDefaultCategory() {
        if (AppSettings.NoCategories.isEnabled()) {
            return allCategory;
        }
        List<Tag> categories = getCategories(false, false);
        return categories.isEmpty() ? allCategory : categories.get(0);
    }

    /**
     * A loaded or virtual category by name, ignoring case; null when there is none.
     */
    public final Tag findCategory(String name) {
        if (name == null) {
            return null;
        }
        ArrayList<Tag> tags = new ArrayList<>(liveState.channels.keySet());
        tags.add(favoritesCategory);
        tags.add(newCategory);
        for (Tag tag : tags) {
            if (name.equalsIgnoreCase(tag.getName())) {
                return tag;
            }
        }
        return null;
    }

    /**
     * The channel with this id, among the channels of category when one is given.
     */
    public final Channel findChannel(String id, Tag category) {
        if (id == null) {
            return null;
        }
        for (Channel channel : category == null ? allChannels() : filterChannels(category, false, true)) {
            if (id.equals(channel.id)) {
                return channel;
            }
        }
        return null;
    }

    public final Channel findChannel(String id) {
        return findChannel(id, null);
    }

    // Bit 2 of the mask selects the default (null) for the category.
    public static Channel findChannel(ChannelStore store, String id, Tag category, int mask) {
        return store.findChannel(id, (mask & 2) != 0 ? null : category);
    }

    /**
     * Runs action for every channel, hidden ones too, or for those of one provider.
     */
    public final void forEachChannel(Integer providerId, Function1<? super Channel, ?> action) {
        for (Channel channel : allChannels()) {
            if (providerId == null || channel.providerId == providerId.intValue()) {
                action.invoke(channel);
            }
        }
    }

    // Bit 1 of the mask selects the default (null) for the provider id.
    public static void forEachChannel(ChannelStore store, Integer providerId, Function1<? super Channel, ?> action, int mask) {
        store.forEachChannel((mask & 1) != 0 ? null : providerId, action);
    }

    /**
     * Moves the channel to the category of that name, creating it when there is none. The move is
     * kept in the channel's Meta. False when the channel is already there.
     */
    public final boolean moveToCategory(Channel channel, String name) {
        Tag target = realCategory(name, ChannelCategory.Generic);
        if (target.equals(channel.tag)) {
            return false;
        }
        assignCategory(channel, target);
        regroup(new ArrayList<>(allChannels()));
        return true;
    }

    /**
     * Renames a category by moving all its channels to the name.
     */
    public final void put(Tag category, String name) {
        Tag target = realCategory(name, category.getType());
        for (Channel channel : filterChannels(category, false, true)) {
            assignCategory(channel, target);
        }
        regroup(new ArrayList<>(allChannels()));
    }

    private Tag realCategory(String name, ChannelCategory type) {
        for (Tag tag : liveState.channels.keySet()) {
            if (!allCategory.equals(tag) && name.equalsIgnoreCase(tag.getName())) {
                return tag;
            }
        }
        return new Tag(type, name, name);
    }

    private void assignCategory(Channel channel, Tag tag) {
        Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel);
        meta.setCategory(tag.getName());
        meta.apply(null);
        channel.tag = tag;
    }

    public final void setChannelFlag(Channel channel, boolean favorite) {
        TaskScheduler2.INSTANCE.getDbTasks().setFavorite(channel.getId(), favorite);
    }

    /**
     * Hides or shows the channel and/or the category.
     */
    public final void setLocked(Tag category, Channel channel, boolean hidden) {
        if (channel != null) {
            TaskScheduler2.INSTANCE.getDbTasks().setHidden(channel.getId(), hidden);
        }
        if (category != null) {
            TaskScheduler2.INSTANCE.getDbTasks().setHidden("cat:" + category.getKey(), hidden);
        }
    }

    // Bits 1 and 2 of the mask select the default (null) for the matching argument.
    public static void setLocked(ChannelStore store, Tag category, Channel channel, boolean hidden, int mask) {
        store.setLocked((mask & 1) != 0 ? null : category, (mask & 2) != 0 ? null : channel, hidden);
    }

    /**
     * Live playback of the channel started: it no longer counts as new.
     */
    public final void stopRecording(Channel channel) {
        channel.locked = false;
    }

    /**
     * The program on air (or the next one) from the channel's programs, else from the EPG
     * database; without EPG an hour-long entry titled as EpgRepository does it.
     */
    public final MediaItem getCurrentProgram(Channel channel, boolean next) {
        long now = System.currentTimeMillis();
        for (MediaItem item : channel.programs) {
            if (next ? item.getStartMillis() > now : item.getStartMillis() <= now && now < item.getEndMillis()) {
                return item;
            }
        }
        EpgRecord record = TaskScheduler2.INSTANCE.getIoTasks().findProgram(channel, now, next);
        if (record != null) {
            return new MediaItem(record);
        }
        String title = AppSettings.ShowNoEPG.isEnabled() ? MainApplication.AppAccessors.getInstance().getString(R.string.no_teleguide) : " ";
        long start = now / 3600000L * 3600L + (next ? 3600L : 0L);
        return new MediaItem(title, start, start + 3600L, null, channel.getId(), null, 0, null, 0, 0);
    }

    public final MediaItem getCurrentProgram(Channel channel) {
        return getCurrentProgram(channel, false);
    }

    // Bit 2 of the mask selects the default (false) for next.
    public static MediaItem getCurrentProgram(ChannelStore store, Channel channel, boolean next, int mask) {
        return store.getCurrentProgram(channel, (mask & 2) == 0 && next);
    }

    /**
     * The channel's archive shows.
     */
    public final List<MediaItem> getPrograms(Channel channel) {
        List<MediaItem> shows = archiveState.showsByChannelId.get(channel.getId());
        return shows != null ? shows : CollectionsKt.<MediaItem>emptyList();
    }

    public final void forEachArchive(Function1<? super MediaItem, ?> action) {
        for (List<MediaItem> shows : archiveState.showsByChannelId.values()) {
            for (MediaItem show : shows) {
                action.invoke(show);
            }
        }
    }

    public final StructuredShows getStructuredShows(int type) {
        StructuredShows shows = archiveState.structuredShows.get(type);
        return shows != null ? shows : new StructuredShows(0, null, null, null, null, 31);
    }

    /**
     * Drops the programs kept on the channels, which a new EPG makes stale.
     */
    public final void clearEpgCache() {
        for (Channel channel : allChannels()) {
            channel.programs = CollectionsKt.<MediaItem>emptyList();
        }
    }

    /**
     * Rebuilds the archive and refills the channels' programs.
     */
    public final void refreshEpg() {
        scheduleOnce(new ShowCacheRefresher(), 100L);
        TaskScheduler2.INSTANCE.getIoTasks().scheduleSoon();
    }
}
