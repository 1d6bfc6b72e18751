/*
 * Loads programme guide data from the configured sources into an in-memory EpgState and writes it
 * to the program databases. refresh drives each run: needsUpdate decides whether to go on,
 * createState indexes the cached channels and picks the day range, and processSources feeds each
 * source through a provider API (loadSource) or an XMLTV stream. persistState then stores every
 * collected record. canAddRecord and addRecord check and insert single records, using sameMinute
 * and mergeLists to fold records with the same start and end minute into one. Progress and errors
 * go to the shared logQueue.
 */
package app.epg.loader;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import kotlin.collections.ArraysKt;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.channels.AppPrefs;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.database.EpgDatabaseManager;
import app.database.SaveEpgNamesTask;
import app.hints.ProgramParser;
import app.http.HttpFetcher;
import app.util2.TimeUtils;
import app.util2.UiHelper;
import app.util2.UrlUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.database.FileStorage;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

public class EpgLoader
{
    public static final EpgLoader INSTANCE = null;

    /**
     * Progress lines for the current run and earlier ones; refresh clears it only when forceLog is
     * true, so otherwise lines from earlier runs build up.
     */
    public static final ConcurrentLinkedQueue<String> logQueue = new ConcurrentLinkedQueue<>();

    public static ConcurrentLinkedQueue<String> getLogQueue()
    {
        return logQueue;
    }

    public interface EpgCallback
    {
        void addShows(Channel channel, List<EpgRecord> shows);
    }

    /**
     * Working data for one load run, built by createState and filled while sources are processed.
     * Channels are looked up by id, group and alias, and records are collected per channel;
     * fromDay and toDay hold the day range chosen in createState.
     */
    public static final class EpgState
    {
        public final HashMap<String, Channel> channelsById = new HashMap<>(200);
        public final HashMap<String, List<Channel>> channelsByGroup = new HashMap<>(200);
        public final HashMap<String, List<Channel>> channelsByAlias = new HashMap<>(200);
        public final Map<String, String> iconsByChannel = new ConcurrentHashMap<>(200);
        public final Map<Channel, List<EpgRecord>> programsByChannel = new ConcurrentHashMap<>(200);
        public final Map<String, Boolean> loadedSources = new ConcurrentHashMap<>(200);
        public final long loadTime = System.currentTimeMillis();
        public final long loadTimeDays = loadTime / TimeUtils.daysToMillis(1.0);
        public int fromDay, toDay;

        public final HashMap<String, List<Channel>> getChannelsByAlias()
        {
            return channelsByAlias;
        }

        /**
         * Puts channel under key, creating the list on first use; a null key is ignored and a
         * channel already in the list (by equals) is not added twice.
         */
        public final void addToGroup(Map<String, List<Channel>> targetMap, Channel channel, String key)
        {
            if (key == null) return;

            List<Channel> targetList = targetMap.get(key);
            if (targetList == null) {
                targetList = new ArrayList<>();
                targetMap.put(key, targetList);
            }

            if (!targetList.contains(channel)) targetList.add(channel);
        }

        /**
         * Returns the live list for channel, creating and registering an empty one on first call,
         * so even a lookup leaves an entry in programsByChannel.
         */
        public final List<EpgRecord> programsFor(Channel channel)
        {
            List<EpgRecord> targetList = programsByChannel.get(channel);
            if (targetList == null) {
                targetList = new ArrayList<>();
                programsByChannel.put(channel, targetList);
            }

            return targetList;
        }

        public final void forEachProgram(Function1<? super EpgRecord, Unit> action)
        {
            for (Map.Entry<Channel, List<EpgRecord>> entry : programsByChannel.entrySet()) {
                Iterator<EpgRecord> iterator = entry.getValue().iterator();
                while (iterator.hasNext()) {
                    EpgRecord element = iterator.next();
                    action.invoke(element);
                }
            }
        }
    }

    /**
     * Default-argument entry for refresh: bit 1 of mask means forceLog was left out, and it then
     * defaults to true; a non-null object is rejected with UnsupportedOperationException.
     */
    public static void refresh$default(EpgLoader epgLoader, boolean forceLog, int mask, Object object)
    {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refresh");
        }

        boolean forced;
        if ((mask & 1) != 0) {
            forced = true;
        } else {
            forced = forceLog;
        }

        epgLoader.refresh(forced);
    }

    /**
     * The steps run in order and persistState comes before the load time is stored, so a failure
     * in loading or saving skips the timestamp. Any exception is caught and ends the log with FAIL
     * instead of OK.
     */
    public final void refresh(boolean forceLog)
    {
        long startTime = System.currentTimeMillis();

        try {
            if (forceLog) logQueue.clear();

            logQueue.add("EPG loading started at " + TimeUtils.formatDate(System.currentTimeMillis()));

            if (!needsUpdate()) {
                logQueue.add("no need for update");
                return;
            }

            // Flag 256 forces a run in needsUpdate; clearing it here makes the force apply to this
            // run only.
            TaskScheduler2.INSTANCE.setFlag(256, false);

            EpgState state = createState();

            Collection<EpgSource> sources = EpgSource.collectSources();

            logQueue.add("will process " + sources.size() + " epg sources");

            processSources(state, sources);

            logQueue.add("all sources processed, saving data to DB…");
            persistState(state);
            ArrayList<String> channelIds = new ArrayList<>(state.loadedSources.keySet());
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveEpgNamesTask(channelIds), 1);
            // "114" holds the time of the last EPG load
            String key = "114";
            Long value = System.currentTimeMillis();
            TaskScheduler2.INSTANCE.getMainTasksAlt().putNumber(key, value);
            long now = System.currentTimeMillis();
            // Whole seconds since startTime; integer division drops the fraction, e.g. 75,400 ms
            // gives 75.
            long percentage = (now - startTime) / 1000;
            int totalPrograms = 0;
            for (Map.Entry<Channel, List<EpgRecord>> entry : state.programsByChannel.entrySet()) {
                totalPrograms = totalPrograms + entry.getValue().size();
            }
            logQueue.add("all data saved, " + totalPrograms + " records processed in " + percentage + " seconds");

            String loadedMessage = "loaded in " + percentage + "s with " + totalPrograms + " rows and " + state.iconsByChannel.size() + " icons";
            app.util.TextUtils2.logEpgLoaded(sources.size(), percentage, totalPrograms);
            // A null view reference means the toast is not tied to a view and is always attempted.
            Runnable statusRunnable = new ShowLoadedToast(null, totalPrograms);
            // The handler is created lazily on the main looper, so the post below shows the toast
            // on the UI thread whatever thread refresh runs on.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler mainHandler = UiHelper.mainHandler;
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = mainHandler;
            handler.post(statusRunnable);
            logQueue.add("OK");
            TaskScheduler2.INSTANCE.getIoTasksAlt().scheduleSoon();
            TaskScheduler2.INSTANCE.getCache().clearEpgCache();
            TaskScheduler2.INSTANCE.getCache().refreshEpg();
        } catch (Exception e) {
            logQueue.add("error with teleguide loading " + e.getMessage());
            logQueue.add("FAIL");
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    /**
     * Returns false when every provider from getProviders(true) has flag four or flag 32768 in its
     * template, or when scheduler flag 4 is off. Otherwise flag 256 forces true, and failing that
     * the load time stored under "114" must be older than EpgRereadRate hours.
     */
    public final boolean needsUpdate()
    {
        List providers = Providers.INSTANCE.getProviders(true);
        boolean anyMatch = false;
        for (Object item : providers) {
            Providers.Provider provider = (Providers.Provider) item;
            if (!provider.getTpl().hasFlagFour() && !provider.getTpl().hasFlag32768()) {
                anyMatch = true;
                break;
            }
        }
        if (!anyMatch) {
            return false;
        } else if (!TaskScheduler2.INSTANCE.hasFlag(4)) {
            return false;
        } else if (TaskScheduler2.INSTANCE.hasFlag(256)) {
            return true;
        } else {
            // A missing timestamp reads as 0, so with no stored load time the age check passes.
            long lastTimestamp = AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasks(), "114", 0L, 2);
            int q = AppSettings.EpgRereadRate.getInt();
            double d = (double) 3600000L;
            double d2 = (double) q;
            // Hours to milliseconds, e.g. a rate of 6 gives 21,600,000 ms, so a load at 08:00 is
            // repeated after 14:00.
            long updateInterval = (long) (d * d2);
            return lastTimestamp + updateInterval < System.currentTimeMillis();
        }
    }

    /**
     * Drops records whose channelId is not in channelsById. Otherwise it appends the record or
     * merges it into one with the same start and end minute. On a merge the stored record keeps
     * its values and takes only what is missing, longer or not yet listed.
     */
    public void addRecord(EpgState epgState, EpgRecord epgRecord)
    {
        Channel channel = epgState.channelsById.get(epgRecord.channelId);
        if (channel == null) return;

        List<EpgRecord> programsFor = epgState.programsFor(channel);
        String attribute = channel.getAttribute("sh");

        // The "sh" attribute is parsed as an integer; only nonzero values from -12 to 12 give a
        // shifted copy via dupe, and unparsable text counts as 0 and leaves the record unchanged.
        if (attribute != null) {
            int shift = app.util.TextUtils2.parseIntOrDefault(attribute, 0);
            if (shift != 0 && -12 <= shift && 12 >= shift) epgRecord = epgRecord.dupe(null, Integer.valueOf(shift));
        }

        Iterator<EpgRecord> iterator = programsFor.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            EpgRecord candidate = (EpgRecord) next;
            if (sameMinute(candidate.start, epgRecord.start) && sameMinute(candidate.end, epgRecord.end)) {
                found = next;
                break;
            }
        }

        EpgRecord matchedProgram = (EpgRecord) found;
        if (matchedProgram == null) {
            programsFor.add(epgRecord);
            return;
        }

        if (kotlin.text.StringsKt.isBlank(matchedProgram.title)) {
            matchedProgram.title = epgRecord.title;
        }

        // Longer text wins, null counting as length 0 and a tie keeping the stored value; subtitle
        // and logo below follow the same rule.
        String description = epgRecord.getDescription();
        String matchedDescription = matchedProgram.getDescription();
        if ((description != null ? description.length() : 0) > (matchedDescription != null ? matchedDescription.length() : 0)) {
            matchedProgram.description = epgRecord.getDescription();
        }

        matchedProgram.categories = mergeLists(matchedProgram.getCategories(), epgRecord.getCategories());
        matchedProgram.actors = mergeLists(matchedProgram.getActors(), epgRecord.getActors());
        matchedProgram.directors = mergeLists(matchedProgram.getDirectors(), epgRecord.getDirectors());

        // Copied only when the new value is above 1900 and the stored one below it; a value of
        // exactly 1900 on either side blocks the copy.
        if ((epgRecord.ageRating > 1900) && (matchedProgram.ageRating < 1900)) {
            matchedProgram.ageRating = epgRecord.ageRating;
        }

        // Season, episode and rank are filled only while the stored value is 0, so the first
        // positive value wins.
        if ((epgRecord.season > 0) && (matchedProgram.season == 0)) {
            matchedProgram.season = epgRecord.season;
        }

        if ((epgRecord.episode > 0) && (matchedProgram.episode == 0)) {
            matchedProgram.episode = epgRecord.episode;
        }

        String epgSubtitle = epgRecord.subtitle;
        int subtitleLength = epgSubtitle != null ? epgSubtitle.length() : 0;

        int matchedLength = matchedProgram.subtitle != null ? matchedProgram.subtitle.length() : 0;

        if (subtitleLength > matchedLength) {
            matchedProgram.subtitle = epgRecord.subtitle;
        }

        matchedProgram.countries = mergeLists(matchedProgram.getCountries(), epgRecord.getCountries());

        if ((epgRecord.rank > 0) && (matchedProgram.rank == 0)) {
            matchedProgram.rank = epgRecord.rank;
        }

        int logoLength = epgRecord.logo != null ? epgRecord.logo.length() : 0;
        int existingLogoLength = matchedProgram.logo != null ? matchedProgram.logo.length() : 0;

        if (logoLength > existingLogoLength) {
            matchedProgram.logo = epgRecord.logo;
        }
    }

    /**
     * Refuses records lasting 10 hours or more (36,000,000 ms) when mode is in
     * EpgConstants.channelIds, and refuses unknown channels. Records are scanned in list order: an
     * exact start and end minute match returns true so addRecord can merge it, and any overlap
     * returns false. The lookup also registers an empty list for the channel.
     */
    public boolean canAddRecord(EpgState epgState, String channelId, long startTime, long endTime, int mode, int beforeStartTime)
    {
        if ((ArraysKt.contains(EpgConstants.channelIds, mode)) && (endTime - startTime >= 36000000L)) return false;

        Channel channel = epgState.channelsById.get(channelId);
        if (channel == null) return false;

        List<EpgRecord> channelPrograms = epgState.programsFor(channel);

        Iterator<EpgRecord> iterator = channelPrograms.iterator();
        while (iterator.hasNext()) {
            EpgRecord program = iterator.next();

            if (sameMinute(program.start, startTime) && sameMinute(program.end, endTime)) {
                return true;
            }

            // Example: stored 10:00–11:00 against new 10:30–11:30 overlaps and is refused; new
            // 11:00–12:00 only touches the end and passes because the comparisons are strict.
            boolean overlapsEnd = (endTime > program.start) && (startTime < program.end);
            if (!overlapsEnd) overlapsEnd = (endTime >= program.end) && (startTime <= program.start);

            if (overlapsEnd) return false;
        }

        return true;
    }

    /**
     * Each source has its own try, so a failing source is logged and the loop goes on with the
     * next.
     */
    public final void processSources(EpgState state, Collection<EpgSource> sources)
    {
        String apiSourceStr;
        String xmltvSourceStr;

        for (EpgSource source : sources)
        {
            try {
                String providerName = "";
                Integer providerId = source.channelId;
                if (providerId != null) {
                    Providers.Provider provider = Providers.INSTANCE.findProvider(providerId.intValue(), false);
                    // providerName stays empty when the source has no provider id and becomes
                    // null, logged as "null", when the id matches no provider.
                    providerName = provider != null ? provider.getName() : null;
                }

                // Sources without a url go through a provider API; the others are streamed from
                // their URL into an XmltvParser built with state and this loader.
                if (source.url == null) {
                    apiSourceStr = "loading epg source from provider api, " + source.kind + "… ";
                    logQueue.add(apiSourceStr + providerName);
                    loadSource(state, source);
                } else {
                    apiSourceStr = "loading epg source " + source.kind + "… ";
                    logQueue.add(apiSourceStr + providerName);

                    if (source.kind == 16 || source.kind == 20) {
                        xmltvSourceStr = "url is " + source.url;
                        logQueue.add(xmltvSourceStr);
                    }

                    XmltvParser parser = new XmltvParser(state, this, source);

                    URL rawUrl = UrlUtils.toUrl(source.url);
                    xmltvSourceStr = "Loading from " + rawUrl;

                    HttpFetcher.readStream(rawUrl, parser, null);
                }

            } catch (Exception e) {
                String m = "error processing the source, ";
                logQueue.add(m + e.getMessage());
                app.util.TextUtils2.noOpThrowable(e);
            }
        }
    }

    /**
     * Collects the cached channels of the source's provider whose rank is 0 and requests them with
     * an EpgShowsLoader built from this loader, state, source and new parsers. Does nothing when
     * the source has no provider id or findProvider(id, true) returns null.
     */
    public final void loadSource(EpgState state, EpgSource src)
    {
        Integer providerId = src.channelId;
        if (providerId == null) return;

        Providers.Provider provider = Providers.INSTANCE.findProvider(providerId.intValue(), true);
        if (provider != null) {
            ProgramParser programParser = new ProgramParser();
            DescriptionParser descriptionParser = new DescriptionParser();
            Iterable tmpChannels = ChannelStore.filterChannels(TaskScheduler2.INSTANCE.getCache(), null, false, true, 3);
            Collection channels = new ArrayList();

            Iterator iterator = tmpChannels.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                Channel channel = (Channel) element;
                Integer sourceProviderId = src.channelId;
                boolean matches = sourceProviderId != null && channel.providerId == sourceProviderId.intValue() && channel.rank == 0;
                if (matches) {
                    channels.add(element);
                }
            }

            provider.getInstance().requestChannels(channels, new EpgShowsLoader(this, state, src, descriptionParser, programParser));
        }
    }

    public final EpgState createState()
    {
        EpgState state = new EpgState();
        List providers = Providers.INSTANCE.getProviders(true);
        boolean hasArchive = false;
        for (Object item : providers) {
            if (((Providers.Provider) item).getInstance().isCatchupEnabled()) {
                hasArchive = true;
                break;
            }
        }

        int totalMemoryMB = CompatUtils.getTotalMemoryMb();
        // With a catch-up provider and 1500 MB or more, days -3 to 4; catch-up with less memory,
        // -1 to 2; without catch-up, 0 to 4 or 0 to 2 by the same memory split.
        state.fromDay = hasArchive ? (totalMemoryMB >= 1500 ? -3 : -1) : 0;
        state.toDay = totalMemoryMB >= 1500 ? 4 : 2;
        logQueue.add("will load from day " + state.fromDay + " to " + state.toDay);

        // A missing stored map is replaced by an empty one, so ChannelIndexer always gets a map.
        HashMap tmpEditedNames = (HashMap) FileStorage.instance.load("f_uenm");
        HashMap editedNames = tmpEditedNames == null ? new HashMap<String, String>() : tmpEditedNames;
        ChannelStore.forEachChannel(TaskScheduler2.INSTANCE.getCache(), null, new ChannelIndexer(state, editedNames), 1);
        return state;
    }

    /**
     * Union keeping first's order, then second's new elements, e.g. [a, b] and [b, c] give [a, b,
     * c]. When one list is null or empty, or both have the same size and first contains all of
     * second, an input list itself is returned rather than a copy (both null gives null).
     * Duplicates already in first are kept.
     */
    public final List<String> mergeLists(List<String> first, List<String> second)
    {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        } else if (first.isEmpty()) {
            return second;
        } else if (second.isEmpty()) {
            return first;
        } else if (!(first.size() != second.size()) && first.containsAll(second)) {
            return first;
        } else {
            int capacity = first.size() + second.size();
            ArrayList<String> merged = new ArrayList<>(capacity);

            merged.addAll(first);
            Iterator<String> iterator = second.iterator();

            boolean missing;
            while (iterator.hasNext()) {
                String element = iterator.next();
                if (merged.contains(element)) {
                    missing = false;
                } else {
                    missing = true;
                }

                if (missing) {
                    merged.add(element);
                }
            }

            return merged;
        }
    }

    /**
     * Compares by whole epoch minutes: 10:00:00 and 10:00:59 match, but 10:00:59 and 10:01:00 do
     * not, though only one second apart.
     */
    public final boolean sameMinute(long firstDateMs, long secondDateMs)
    {
        return firstDateMs / 60000L == secondDateMs / 60000L;
    }

    /**
     * StoreRecordAction begins one transaction per week database and keeps it in dbArray. Each is
     * marked successful only after every record is stored, and finally ends them all, so an
     * exception rolls back every week's inserts. Flag 8 stays set while writing and is cleared
     * even on failure.
     */
    public final void persistState(EpgState state)
    {
        SparseArray<SQLiteDatabase> dbArray = new SparseArray();
        Map<Integer, Integer> sqliteDbMap = new LinkedHashMap();
        try {
            TaskScheduler2.INSTANCE.setFlag(8, true);

            EpgDatabaseManager epgDatabaseManager = MainApplication.accessors.getEpgRepository();
            ContentValues values = new ContentValues(20);

            StoreRecordAction action = new StoreRecordAction(epgDatabaseManager, sqliteDbMap, dbArray, values);

            state.forEachProgram(action);
            int storeSize = dbArray.size();

            for (int index = 0; index < storeSize; index++) {
                dbArray.valueAt(index).setTransactionSuccessful();
            }

        } finally {
            int index = 0;

            int size1 = dbArray.size();
            while (index < size1) {
                dbArray.valueAt(index).endTransaction();
                index++;
            }

            TaskScheduler2.INSTANCE.setFlag(8, false);
        }

        // Icons are saved only if any were collected, through a scheduled SaveSettingsAction that
        // runs after the program transactions have ended.
        Map icons = state.iconsByChannel;
        if (!icons.isEmpty()) {
            SaveSettingsAction action2 = new SaveSettingsAction(icons);
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, action2, 1);
        }

    }
}
