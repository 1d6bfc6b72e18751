/*
 * Keeps per-channel and per-category usage weights plus favorite and hidden flags in four
 * concurrent maps, keyed by channel id or category name, and persists them through the nested
 * FlushTask. Mutators update a map and queue the key in the matching FlushTask dirty queue. A
 * later flush reads the current value for each queued key and writes it to the weights table under
 * a one-letter type ('H', 'A', 'F', 'I'). execute loads those same four types back into the maps
 * and then schedules a flush, and toMap/restoreFromMap move the same data out and in as string
 * maps. Channel numbering and manual ordering work on channel lists and Meta objects reached
 * through TaskScheduler2.
 */
package app.channels;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.database.WeightsTable;
import app.config.AppSettings;
import app.util2.ItemComparatorsKt;
import app.util2.TimeUtils;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.model.Meta;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

public final class ChannelStore2 extends TaskScheduler {
    /**
     * Channel view weights keyed by channel id; recordView adds 1 per view, and toMap exports only
     * entries above 5.
     */
    public final ConcurrentHashMap<String, Number> channelViews = new ConcurrentHashMap(100);
    public final long startTime = System.currentTimeMillis();

    /**
     * Unknown names read as 0.0, so callers cannot tell a missing category from one with zero
     * weight.
     */
    public final double getCategoryViews(String name) {
        Number n = this.categoryViews.get(name);
        return n != null ? n.doubleValue() : 0.0d;
    }

    /**
     * Overwrites the weight outright rather than adding to it, and queues the name so the next
     * flush persists it; a null category fails the parameter check before anything is written.
     */
    public final void setCategoryViews(Tag category, double view) {
        if (category == null) {
            Intrinsics.checkParameterIsNotNull(category, "category");
            throw null;
        }
        this.categoryViews.put(category.getName(), Double.valueOf(view));
        FlushTask.INSTANCE.getCategoryDirty().add(category.getName());
    }

    /**
     * Category weights keyed by category name. Non-negative values count views. Values below -0.5
     * come from setChannelCategory, where the latest chosen category holds -1 and earlier ones are
     * pushed to -2, -3 and so on.
     */
    public final ConcurrentHashMap<String, Number> categoryViews = new ConcurrentHashMap(20);

    public final double getChannelViews(String channelId) {
        Number n = this.channelViews.get(channelId);
        return n != null ? n.doubleValue() : 0.0d;
    }

    /**
     * Only a strictly positive weight counts as favorite; a stored -1.0 (cleared) and a missing
     * entry both give false.
     */
    public final boolean isFavorite(String channelId) {
        if (channelId == null) {
            Intrinsics.checkParameterIsNotNull(channelId, "channelId");
            throw null;
        }
        Number favorite = this.favorites.get(channelId);
        return favorite != null && favorite.doubleValue() > 0.0d;
    }

    /**
     * Favorite flags by channel id: 1.0 when set and -1.0 when cleared; cleared entries stay in
     * the map instead of being removed.
     */
    public final ConcurrentHashMap<String, Number> favorites = new ConcurrentHashMap(20);

    /**
     * Same rule as isFavorite: only a strictly positive weight counts as hidden.
     */
    public final boolean isHidden(String channelId) {
        if (channelId == null) {
            Intrinsics.checkParameterIsNotNull(channelId, "channelId");
            throw null;
        }
        Number hidden = this.hiddenChannels.get(channelId);
        return hidden != null && hidden.doubleValue() > 0.0d;
    }

    /**
     * Hidden flags by channel id, using the same 1.0 / -1.0 encoding as favorites.
     */
    public final ConcurrentHashMap<String, Number> hiddenChannels = new ConcurrentHashMap(20);

    /**
     * Hands the shared FlushTask to scheduleInternal with 100 and a 60-second delay converted to
     * milliseconds by TimeUtils.
     */
    public final void scheduleFlush() {
        FlushTask flushTask = FlushTask.INSTANCE;
        long delay = TimeUtils.secondsToMillis(60.0d);
        if (flushTask != null) {
            scheduleInternal(flushTask, 100, delay);
        } else {
            Intrinsics.checkParameterIsNotNull(flushTask, "runnable");
            throw null;
        }
    }

    /**
     * Gives every channel whose position is 0 the lowest number from 1 to 999 that no positive
     * position in the same batch already uses. One counter runs across the whole batch, so each
     * number is handed out at most once. Channels with negative positions are neither reserved nor
     * renumbered. Example: positions 1, 3, 0, 0 reserve {1, 3}; the first zero gets 2, and the
     * second skips 3 and gets 4.
     */
    public final void assignChannelNumbers(List<Channel> batch) {
        if (batch == null) {
            Intrinsics.checkParameterIsNotNull(batch, "batch");
            throw null;
        }
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        for (Object element : batch) {
            if (((Channel) element).position > 0) {
                arrayList.add(element);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            hashSet.add(Integer.valueOf(((Channel) it.next()).position));
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = batch.iterator();
        while (it2.hasNext()) {
            Object element2 = it2.next();
            if (((Channel) element2).position == 0) {
                arrayList2.add(element2);
            }
        }
        Iterator it3 = arrayList2.iterator();
        int maxCounter = 0;
        while (true) {
            if (!it3.hasNext()) {
                break;
            }
            Channel it4 = (Channel) it3.next();
            // next number not yet taken in the batch
            while (true) {
                if (maxCounter >= 1000) {
                    break;
                }
                maxCounter++;
                if (!hashSet.contains(Integer.valueOf(maxCounter))) {
                    break;
                }
            }
            // Once the counter passes 999, every remaining zero-position channel keeps 0, because
            // the outer loop stops instead of assigning 1000.
            if (999 < maxCounter) {
                break;
            }
            it4.position = maxCounter;
        }
    }

    /**
     * A number stored in the channel's Meta wins; the channel's own position is used only when
     * Meta has none.
     */
    public final int getChannelNumber(Channel ch) {
        if (ch == null) {
            Intrinsics.checkParameterIsNotNull(ch, "ch");
            throw null;
        }
        Integer num = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(ch).getNum();
        return num != null ? num.intValue() : ch.position;
    }

    // Bits 2 and 4 of the mask select the default (true) for the matching flag.
    public static Channel findChannelByNumber$default(ChannelStore2 store, int number, boolean byPlaylistPosition, boolean byUserDefined, int mask) {
        return store.findChannelByNumber(number, (mask & 2) != 0 ? true : byPlaylistPosition, (mask & 4) != 0 ? true : byUserDefined);
    }

    /**
     * Numbers outside 1..999 return null without any lookup. With byPlaylistPosition, the channel
     * list is scanned for a Meta number equal to number. Only when that finds nothing and
     * byUserDefined is set does a second scan match Channel.position instead. Both scans return
     * the first match in list order, and with both flags false the result is null.
     */
    public final Channel findChannelByNumber(int number, boolean byPlaylistPosition, boolean byUserDefined) {
        Channel c2 = null;
        if (1 <= number && 999 >= number) {
            if (!(byPlaylistPosition)) {
                c2 = null;
            } else {
                ChannelStore epgRepository = TaskScheduler2.INSTANCE.getCache();
                List<Channel> channels = ChannelStore.filterChannels(epgRepository, null, false, false, 7);
                Iterator it = channels.iterator();
                while (true) {
                    if (it.hasNext()) {
                        final Object element = it.next();
                        Channel it2 = (Channel) element;
                        // Channels whose Meta holds no number never match here; they can be found
                        // only by the position scan below.
                        Integer num = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(it2).getNum();
                        if (num != null && num.intValue() == number) {
                            c2 = (Channel)element;
                            break;
                        }
                    } else {
                        c2 = null;
                        break;
                    }
                }
            }
            if (byUserDefined && c2 == null) {
                ChannelStore epgRepository = TaskScheduler2.INSTANCE.getCache();
                List<Channel> channels2 = ChannelStore.filterChannels(epgRepository, null, false, false, 7);
                Iterator it3 = channels2.iterator();
                while (true) {
                    if (it3.hasNext()) {
                        Object it4 = it3.next();
                        Channel it5 = (Channel) it4;
                        if (it5.position == number) {
                            c2 = (Channel)it4;
                            break;
                        }
                    } else {
                        c2 = null;
                        break;
                    }
                }
            }
            return c2;
        } else {
            return null;
        }
    }

    /**
     * Builds an export with one string map per section. "chw" keeps channel weights above 5. "caw"
     * drops category weights in [-0.5, 5], so both well-used and negatively ordered categories
     * survive. "fav" and "hid" keep only set flags (above 0). Every section is present even when
     * empty, because putSection always stores its map. Values are written with Number.toString,
     * which restoreFromMap parses back with Double.parseDouble.
     */
    public final HashMap<String, HashMap<String, String>> toMap() {
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        ConcurrentHashMap<String, Number> channelViews = this.channelViews;
        Map<String, Number> visible = new LinkedHashMap<>();
        for (Map.Entry<String, Number> entry : channelViews.entrySet()) {
            if (entry.getValue().doubleValue() > 5.0d) {
                visible.put(entry.getKey(), entry.getValue());
            }
        }
        putSection(map, "chw", visible);
        ConcurrentHashMap<String, Number> categoryViews = this.categoryViews;
        Map<String, Number> visible2 = new LinkedHashMap<>();
        Iterator<Map.Entry<String, Number>> it = categoryViews.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                Map.Entry<String, Number> it2 = it.next();
                double doubleValue = it2.getValue().doubleValue();
                boolean z = false;
                // Example: 3.0 and -0.2 fall inside the band and are dropped; 6.0 and -2.0 are
                // kept.
                if (doubleValue >= -0.5d && doubleValue <= 5.0d) {
                    z = true;
                }
                if (!z) {
                    visible2.put(it2.getKey(), it2.getValue());
                }
            } else {
                putSection(map, "caw", visible2);
                ConcurrentHashMap<String, Number> favorites = this.favorites;
                Map<String, Number> visible3 = new LinkedHashMap<>();
                Iterator<Map.Entry<String, Number>> it3 = favorites.entrySet().iterator();
                while (it3.hasNext()) {
                    Map.Entry<String, Number> entry2 = it3.next();
                    if (entry2.getValue().doubleValue() > 0.0d) {
                        visible3.put(entry2.getKey(), entry2.getValue());
                    }
                }
                putSection(map, "fav", visible3);
                ConcurrentHashMap<String, Number> hiddenChannels = this.hiddenChannels;
                Map<String, Number> visible4 = new LinkedHashMap<>();
                Iterator<Map.Entry<String, Number>> it4 = hiddenChannels.entrySet().iterator();
                while (it4.hasNext()) {
                    Map.Entry<String, Number> entry3 = it4.next();
                    if (entry3.getValue().doubleValue() > 0.0d) {
                        visible4.put(entry3.getKey(), entry3.getValue());
                    }
                }
                putSection(map, "hid", visible4);
                return map;
            }
        }
    }

    /**
     * Loads an export made by toMap into the live maps, overwriting matching keys and leaving
     * other keys untouched; unknown section names are ignored. Every restored key is queued as
     * dirty, and the flush runs synchronously at the end. If the flush lock is held elsewhere, run
     * returns at once and the keys stay queued. A value that is not a number makes
     * Double.parseDouble throw, and entries applied before it stay applied.
     */
    public final void restoreFromMap(HashMap<String, HashMap<String, String>> map) {
        if (map == null) {
            Intrinsics.checkParameterIsNotNull(map, "map");
            throw null;
        }
        for (Map.Entry e : map.entrySet()) {
            switch ((String) e.getKey()) {
                case "fav": {
                    Object value = e.getValue();
                    Intrinsics.checkExpressionValueIsNotNull(value, "e.value");
                    for (Map.Entry<String, String> i : ((Map<String, String>) value).entrySet()) {
                        this.favorites.put(i.getKey(), Double.valueOf(Double.parseDouble(i.getValue())));
                        FlushTask.INSTANCE.getFavoriteDirty().add(i.getKey());
                    }
                    break;
                }
                case "hid": {
                    Object value2 = e.getValue();
                    Intrinsics.checkExpressionValueIsNotNull(value2, "e.value");
                    for (Map.Entry<String, String> i2 : ((Map<String, String>) value2).entrySet()) {
                        final ConcurrentHashMap hiddenChannels = this.hiddenChannels;
                        String key = i2.getKey();
                        final double v = Double.parseDouble(i2.getValue());
                        hiddenChannels.put(key, v);
                        FlushTask.INSTANCE.getHiddenDirty().add(i2.getKey());
                    }
                    break;
                }
                case "caw": {
                    Object value2 = e.getValue();
                    Intrinsics.checkExpressionValueIsNotNull(value2, "e.value");
                    for (Map.Entry<String, String> i3 : ((Map<String, String>) value2).entrySet()) {
                        final ConcurrentHashMap categoryViews = this.categoryViews;
                        String key = i3.getKey();
                        final double v2 = Double.parseDouble(i3.getValue());
                        categoryViews.put(key, v2);
                        FlushTask.INSTANCE.getCategoryDirty().add(i3.getKey());
                    }
                    break;
                }
                case "chw": {
                    Object value2 = e.getValue();
                    Intrinsics.checkExpressionValueIsNotNull(value2, "e.value");
                    for (Map.Entry<String, String> i4 : ((Map<String, String>) value2).entrySet()) {
                        final ConcurrentHashMap channelViews = this.channelViews;
                        String key = i4.getKey();
                        final double v3 = Double.parseDouble(i4.getValue());
                        channelViews.put(key, v3);
                        FlushTask.INSTANCE.getChannelDirty().add(i4.getKey());
                    }
                    break;
                }
            }
        }
        FlushTask.INSTANCE.run();
    }

    /**
     * Converts each value of one section to a string with toString and stores the result under the
     * section name, replacing any map already there.
     */
    public final void putSection(HashMap<String, HashMap<String, String>> map, String section, Map<String, ? extends Object> rows) {
        HashMap<String, String> map2 = new HashMap<>();
        for (Map.Entry<String, ? extends Object> entry : rows.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            map2.put(key, value.toString());
        }
        map.put(section, map2);
    }

    // Bits 1 and 2 of the mask select the default (null) for the matching argument.
    public static void setChannelCategory$default(ChannelStore2 store, Channel channel, Tag category, int mask) {
        store.setChannelCategory((mask & 1) != 0 ? null : channel, (mask & 2) != 0 ? null : category);
    }

    /**
     * A non-null channel takes precedence, and the category argument is then ignored. In that case
     * every channel is visited with ChannelMetaUpdater, and MetaOrderSetter is applied to the
     * channel's own Meta. With only a category, each category already below -0.5 is pushed one
     * step further down and the chosen one is set to -1. Example: A=-1, B=-2, then choosing C
     * gives A=-2, B=-3, C=-1. With both arguments null, nothing happens.
     */
    public final void setChannelCategory(Channel channel, Tag category) {
        if (channel != null) {
            ChannelStore epgRepository = TaskScheduler2.INSTANCE.getCache();
            ChannelStore.forEachChannel(epgRepository, null, new ChannelMetaUpdater(channel), 1);
            TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel).apply(MetaOrderSetter.INSTANCE);
        } else if (category != null) {
            for (Tag it : (List<Tag>) ChannelStore.getCategories(TaskScheduler2.INSTANCE.getCache(), false, true, 1)) {
                double views = getCategoryViews(it.getName());
                if (views < -0.5d) {
                    setCategoryViews(it, views - ((double) 1));
                }
            }
            setCategoryViews(category, -1.0d);
        }
    }

    /**
     * Rewrites Meta order values of the channel and the channels before it in its category list,
     * using the default category when the NoCategories setting is on. A channel whose order is
     * already 1 is left alone.
     */
    public final void moveChannel(Channel ch) {
        int chIx;
        if (ch == null) {
            Intrinsics.checkParameterIsNotNull(ch, "ch");
            throw null;
        }
        Meta meta2 = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(ch);
        Integer category = meta2.getOrder();
        boolean z = false;
        if (category != null && category.intValue() == 1) {
            z = true;
        }
        if (!z) {
            Tag mId = AppSettings.NoCategories.isEnabled() ? TaskScheduler2.INSTANCE.getCache().getDefaultCategory() : ch.tag;
            ChannelStore epgRepository2 = TaskScheduler2.INSTANCE.getCache();
            List<Channel> channels = ChannelStore.filterChannels(epgRepository2, mId, false, false, 6);
            chIx = channels.indexOf(ch);
            // only channels that have a predecessor in the list can move up
            if (-1 > chIx || chIx > 0) {
                if (meta2.getOrder() != null) {
                    Meta mChP = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channels.get(chIx - 1));
                    if (Intrinsics.areEqual(meta2.getOrder(), mChP.getOrder())) {
                        mChP.apply(new unnamed.MetaOrderSetter(0, meta2));
                    } else {
                        // The predecessor's order is captured before its Meta is changed, so the
                        // value applied to meta2 on the next line is the old one.
                        Integer order = mChP.getOrder();
                        mChP.apply(new unnamed.MetaOrderSetter(1, meta2));
                        meta2.apply(new unnamed.MetaOrderSetter(2, order));
                    }
                } else {
                    // When the channel has no order yet, orders are first filled in for every
                    // channel before the predecessor. Each unordered one gets a MetaOrderSetter
                    // holding the running counter, and an ordered one lifts the counter to at
                    // least its own order; the counter then grows by one per channel. Example:
                    // orders null and 5 give the first channel 0, then max(5, 1) = 5, ending at
                    // pos = 6, which the setter applied to this channel receives. pos is a shared
                    // IntRef holder, not a copied int.
                    IntRef pos = new IntRef();
                    pos.element = 0;
                    for (int index = 0; index < chIx - 1; index++) {
                        Meta mch = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(
                                channels.get(index));
                        if (mch.getOrder() == null) {
                            mch.apply(new unnamed.MetaOrderSetter(3, pos));
                        } else {
                            Integer order2 = mch.getOrder();
                            pos.element = Math.max(order2 != null ? order2.intValue() : 0, pos.element);
                        }
                        pos.element++;
                    }
                    meta2.apply(new unnamed.MetaOrderSetter(4, pos));
                    // The predecessor's Meta is updated only if it already has an order, so an
                    // unordered predecessor stays unordered.
                    Meta higherCh = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channels.get(chIx - 1));
                    if (higherCh.getOrder() != null) {
                        higherCh.apply(new unnamed.MetaOrderSetter(5, pos));
                    }
                }
            }
        }
    }

    /**
     * Loads all four maps from the readable database with putAll, which overwrites in-memory
     * values for keys found there and keeps all other keys. Any failure is swallowed, and a flush
     * is scheduled either way.
     */
    @Override
    public final void execute() {
        try {
            SQLiteDatabase rdb = MainApplication.accessors.getDatabase().getReadableDatabase();
            this.channelViews.putAll(WeightsTable.loadWeights(rdb, 'H'));
            this.categoryViews.putAll(WeightsTable.loadWeights(rdb, 'A'));
            this.favorites.putAll(WeightsTable.loadWeights(rdb, 'F'));
            this.hiddenChannels.putAll(WeightsTable.loadWeights(rdb, 'I'));
            String summary = "containing " + this.channelViews.size() + " channel, " + this.categoryViews.size() + " category " + this.favorites.size() + " favorite " + this.hiddenChannels.size() + " hidden items";
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
        scheduleFlush();
    }

    /**
     * A null id does nothing. Clearing an id with no entry also does nothing, so only ids that
     * were once marked get entries. Clearing stores -1.0 rather than removing the key, and every
     * change is queued for the next flush.
     */
    public final void setFavorite(String id, boolean favorite) {
        if ((id != null) && (this.favorites.get(id) != null || (favorite))) {
            if (favorite) {
                this.favorites.put(id, Double.valueOf(1.0d));
            } else {
                this.favorites.put(id, Double.valueOf(-1.0d));
            }
            FlushTask.INSTANCE.getFavoriteDirty().add(id);
        }
    }

    /**
     * Same rules as setFavorite, applied to hiddenChannels.
     */
    public final void setHidden(String id, boolean hidden) {
        if ((id != null) && (this.hiddenChannels.get(id) != null || (hidden))) {
            if (hidden) {
                this.hiddenChannels.put(id, Double.valueOf(1.0d));
            } else {
                this.hiddenChannels.put(id, Double.valueOf(-1.0d));
            }
            FlushTask.INSTANCE.getHiddenDirty().add(id);
        }
    }

    /**
     * Adds one to the channel's weight when its id is non-empty. It then adds one to its
     * category's weight when the name is non-empty, sortMode is not 1 and the weight is not below
     * -0.5. Missing entries start from 0, so the first view stores 1.0. Each updated key is queued
     * for the next flush, and a null channel does nothing.
     */
    public final void recordView(Channel ch) {
        if (ch != null) {
            String chId = ch.getId();
            boolean z = false;
            if (chId != null && (chId.length() == 0)) {
                z = true;
            }
            if (chId != null && !z) {
                ConcurrentHashMap<String, Number> concurrentHashMap = this.channelViews;
                Number number = concurrentHashMap.get(chId);
                double newWeight = (number != null ? number.doubleValue() : 0.0d) + 1.0d;
                concurrentHashMap.put(chId, newWeight);
                FlushTask.INSTANCE.getChannelDirty().add(chId);
            }
            Tag category = ch.tag;
            if (category != null) {
                String catId = category.getName();
                boolean z2 = false;
                if (catId != null && (catId.length() == 0)) {
                    z2 = true;
                }
                if ((catId != null) && !z2 && ItemComparatorsKt.sortMode != 1) {
                    ConcurrentHashMap<String, Number> concurrentHashMap2 = this.categoryViews;
                    Number number2 = concurrentHashMap2.get(catId);
                    double newWeight2 = number2 != null ? number2.doubleValue() : 0.0d;
                    // hidden categories keep their negative weight
                    if (-0.5d > newWeight2) {
                        return;
                    }
                    double newWeight3 = newWeight2 + 1.0d;
                    concurrentHashMap2.put(catId, newWeight3);
                    FlushTask.INSTANCE.getCategoryDirty().add(catId);
                }
                return;
            }
            return;
        }
    }

    /**
     * Queues the same delayed flush that execute schedules, instead of writing directly.
     */
    @Override
    public void shutdown() {
        scheduleFlush();
    }

    /**
     * Singleton that writes queued keys to the weights table. Its four static queues collect keys
     * from any thread, and a key may be queued many times. Each write reads the store's value at
     * that moment, so several changes between flushes end up as the latest value. flushLock lets
     * only one flush write at a time.
     */
    private static final class FlushTask implements Runnable {
        public static final ConcurrentLinkedQueue<String> channelDirty = new ConcurrentLinkedQueue();
        public static final ConcurrentLinkedQueue<String> categoryDirty = new ConcurrentLinkedQueue();
        public static final ConcurrentLinkedQueue<String> favoriteDirty = new ConcurrentLinkedQueue();
        public static final ConcurrentLinkedQueue<String> hiddenDirty = new ConcurrentLinkedQueue();
        public static final FlushTask INSTANCE = new ChannelStore2.FlushTask();
        public static final Semaphore flushLock = new Semaphore(1);

        public FlushTask() {}

        public final ConcurrentLinkedQueue<String> getCategoryDirty() {
            return categoryDirty;
        }

        @Override
        public void run() {
            Runtime rt = Runtime.getRuntime();
            long maxMemory = CompatUtils.getTotalMemoryMb();
            long totalMemory = rt.totalMemory() / 1000000;
            long usedMemory = totalMemory - rt.freeMemory() / 1000000L;
            long upTime = (System.currentTimeMillis() - TaskScheduler2.INSTANCE.getDbTasks().startTime) / 1000L;
            long mins = upTime / 60;
            String runTime = (mins / 60) + ":" + mins % 60;
            String memory = usedMemory + "/" + totalMemory + "/" + maxMemory;
            // When nothing is queued, no database is opened and no lock is taken.
            if (channelDirty.isEmpty() && categoryDirty.isEmpty() && favoriteDirty.isEmpty() && hiddenDirty.isEmpty()) {
                return;
            }
            SQLiteDatabase wdb = MainApplication.accessors.getDatabase().getWritableDatabase();
            // A flush that finds the lock held returns at once instead of waiting; its queued keys
            // stay for the next run.
            if (!flushLock.tryAcquire()) {
                return;
            }

            // writePending leaves a transaction open if it wrote anything. The transaction is
            // marked successful only after every queue drained without error. endTransaction in
            // finally then commits it, or rolls it back when an exception skipped the mark.
            // Exceptions are swallowed here.
            try {
                Intrinsics.checkExpressionValueIsNotNull(wdb, "db");
                writePending(wdb);
                if (wdb.inTransaction()) {
                    wdb.setTransactionSuccessful();
                }
            } catch (Exception e10) {
                app.util.TextUtils2.noOpThrowable(e10);
            } finally {
                flushLock.release();
                if (wdb.inTransaction()) {
                    wdb.endTransaction();
                }
            }
        }

        public final ConcurrentLinkedQueue<String> getChannelDirty() {
            return channelDirty;
        }


        public final ConcurrentLinkedQueue<String> getFavoriteDirty() {
            return favoriteDirty;
        }


        public final ConcurrentLinkedQueue<String> getHiddenDirty() {
            return hiddenDirty;
        }


        /**
         * Drains the queues in the order channel, category, favorite, hidden. It starts one
         * non-exclusive transaction at the first non-empty queue, reuses it for the rest and
         * leaves ending it to the caller. Values come from the store returned by
         * TaskScheduler2.getDbTasks, not from the queue. One ContentValues object is reused for
         * every row.
         */
        public final void writePending(SQLiteDatabase wdb) {
            ChannelStore2 channelStore = TaskScheduler2.INSTANCE.getDbTasks();
            ContentValues tempCv = new ContentValues();
            if (!channelDirty.isEmpty()) {
                wdb.beginTransactionNonExclusive();
                // The peek/poll loop keeps draining until the queue is empty, including keys that
                // other threads add meanwhile.
                while (channelDirty.peek() != null) {
                    String key = channelDirty.poll();
                    WeightsTable.insertWeight(wdb, key, 'H', channelStore.getChannelViews(key), tempCv);
                }
            }
            if (!categoryDirty.isEmpty()) {
                if (!wdb.inTransaction()) {
                    wdb.beginTransactionNonExclusive();
                }
                while (categoryDirty.peek() != null) {
                    String key = categoryDirty.poll();
                    WeightsTable.insertWeight(wdb, key, 'A', channelStore.getCategoryViews(key), tempCv);
                }
            }

            if (!favoriteDirty.isEmpty()) {
                if (!wdb.inTransaction()) {
                    wdb.beginTransactionNonExclusive();
                }

                while (favoriteDirty.peek() != null) {
                    String key = favoriteDirty.poll();
                    Number n = channelStore.favorites.get(key);
                    // A favorite key with no entry is written as -1.0, the same value as a cleared
                    // flag; hidden keys below follow the same rule.
                    WeightsTable.insertWeight(wdb, key, 'F', n != null ? n.doubleValue() : -1.0d, tempCv);
                }
            }
            if (!hiddenDirty.isEmpty()) {
                if (!wdb.inTransaction()) {
                    wdb.beginTransactionNonExclusive();
                }

                while (hiddenDirty.peek() != null) {
                    String key = hiddenDirty.poll();
                    Number n = channelStore.hiddenChannels.get(key);
                    WeightsTable.insertWeight(wdb, key, 'I', n != null ? n.doubleValue() : -1.0d, tempCv);
                }
            }

        }
    }
}
