/*
 * Rebuilds the VOD suggestion list held by the VodSyncManager and schedules indexing jobs. run
 * reloads saved suggestions from file storage, keeping those with pid 0 or from a listed provider.
 * Then, as the settings allow, it schedules the DLNA default task, one task per provider with a
 * valid template and one per configured playlist source, all run later on TaskScheduler2.
 */
package app.channels;

import app.util.TextUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.AppSettings;
import kotlin.Triple;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.database.FileStorage;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class VodSuggestRefresher implements Runnable {
    public VodSuggestRefresher(VodSyncManager manager) {
        this.cache = manager;
    }

    @Override
    public final void run() {
        // Ids of the providers from getProviders(true), used below to drop suggestions whose
        // provider is gone.
        Iterable getProviders = Providers.INSTANCE.getProviders(true);
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(getProviders, 10));
        Iterator it = getProviders.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(((Providers.Provider) it.next()).getId()));
        }
        Collection arrayList2 = new ArrayList();
        // Cleared before reloading so repeated runs do not duplicate entries; readers between this
        // clear and the addAll below see an empty list.
        cache.getSuggestions().clear();
        CopyOnWriteArrayList<FileStorage.VodSuggest.Data> suggestions = cache.getSuggestions();
        ArrayList buffer = (ArrayList) FileStorage.instance.load("f_vod_suggest");
        Object obj = buffer;
        // Missing stored data counts as an empty list, so nothing is restored.
        if (buffer == null) {
            obj = new ArrayList<>();
        }
        Iterable<FileStorage.VodSuggest.Data> iterable = (Iterable) obj;
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            FileStorage.VodSuggest.Data data = (FileStorage.VodSuggest.Data) next;
            // Keeps entries with pid 0 and those whose provider is still listed; with providers 3
            // and 5, pids 0 and 5 stay and pid 9 is dropped.
            if ((data.getPid() == 0 || arrayList.contains(Integer.valueOf(data.getPid()))) ? ((char) 1) != 0 : ((char) 0) != 0) {
                arrayList2.add(next);
            }
        }
        suggestions.addAll((Collection) arrayList2);
        if (AppSettings.DEFAULT_SUGGEST.isEnabled()) {
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new DefaultSuggestTask(this), 1);
        }
        if (AppSettings.PROVIDER_SUGGEST.isEnabled()) {
            Iterable providers = Providers.INSTANCE.getProviders(true);
            ArrayList arrayList3 = new ArrayList();
            Iterator it3 = providers.iterator();
            while (it3.hasNext()) {
                Object next2 = it3.next();
                if (((Providers.Provider) next2).getTpl().isValid()) {
                    arrayList3.add(next2);
                }
            }
            Iterator it4 = ((Iterable) arrayList3).iterator();
            while (it4.hasNext()) {
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new ProviderSuggestTask((Providers.Provider) it4.next(), this), 1);
            }
            // Called directly on this thread, while the per-provider tasks above run later.
            cache.indexAllProviders();
        }
        Iterator it5 = VodSources.sources.iterator();
        while (it5.hasNext()) {
            Triple triple = (Triple) it5.next();
            String nullIfEmpty = TextUtils2.trimToNull(((AppSettings) triple.getSecond()).getValue());
            // A source is used only when its setting is non-null after trimToNull, and sources
            // numbered above 1 also need premium, so a non-premium user gets only VodSource1.
            if (nullIfEmpty != null && (MainApplication.accessors.getInstance().isPremium() || ((Number) triple.getFirst()).intValue() <= 1)) {
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SourceSuggestTask(nullIfEmpty, triple, this), 1);
            }
        }
    }

    public final VodSyncManager cache;
}
