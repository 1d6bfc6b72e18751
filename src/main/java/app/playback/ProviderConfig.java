/*
 * Describes provider entries and keeps a process-wide registry of them keyed by configId. Each
 * instance holds a display name or string resource, two bit sets (flags and features) read by the
 * boolean accessors, language codes, parallel arrays of selectable labels and values, and a
 * Function0 that builds the provider object. Companion.loadProviders fills the static registry on
 * first use, from providersSource when it yields a collection and otherwise from a built-in list,
 * and later calls return that same map. The constructor takes a mask that swaps chosen arguments
 * for defaults before its null checks run.
 */
package app.playback;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.config.AppSettings;
import app.channels.TaskScheduler2;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import app.util.TextUtils2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.integration.Providers;
import unnamed.ProviderPresets;

public final class ProviderConfig {
    /**
     * When set and its invoke returns a non-null collection, loadProviders registers that
     * collection instead of the built-in list; a null result falls back to the built-in list.
     */
    public static Function0<? extends Collection<ProviderConfig>> providersSource;
    public static Function1<? super Providers.Provider, Boolean> providerFilter;
    public static final Companion Companion = new Companion(null);
    /**
     * Mutable map from configId to config, empty until loadProviders fills it; getRegistry and
     * loadProviders hand out this same instance, so every caller sees and can change the shared
     * entries.
     */
    public static final HashMap<String, ProviderConfig> registry = new HashMap<>();
    public final String configId;
    public final String name;
    public final int nameRes;
    public final int flags;
    /**
     * Invoked to build the provider; UnsupportedProviderFactory.INSTANCE marks an entry that
     * builds no working provider (see isValid).
     */
    public final Function0<ProviderBase> creator;
    public final String[] langs;
    public final int features;
    /**
     * Parallel arrays: selectNames[i] is the label for selectValues[i], e.g. label "Server #2"
     * pairs with value "2".
     */
    public final String[] selectNames;
    public final String[] selectValues;

    public String getConfigId() {
        return configId;
    }

    public static final HashMap<String, ProviderConfig> getRegistry() {
        return registry;
    }

    public static Map<String, ProviderConfig> loadProviders() {
        return Companion.loadProviders();
    }

    /**
     * Bit 2 of features; features 3 or 10 set it, while 12 (8 + 4) does not.
     */
    public final boolean hasFlagTwo() {
        return (features & 2) == 2;
    }

    /**
     * Bit 32 of features; every built-in entry has features below 32, so none sets it.
     */
    public final boolean supportsMac() {
        return (features & 32) == 32;
    }

    /**
     * Bit 1 of features; among built-ins only the odd values 1, 3 and 5 set it.
     */
    public final boolean hasFlagOne() {
        return (features & 1) == 1;
    }

    /**
     * Bit 16384 of flags; built-in flags 16384, 16385 and 16388 include it, the latter two
     * alongside bit 1 or bit 4.
     */
    public final boolean isHls() {
        return (flags & 16384) == 16384;
    }

    /**
     * Bit 32768 of flags; the largest built-in flags value is 16388, so no built-in entry sets it.
     */
    public final boolean hasFlag32768() {
        return (flags & 32768) == 32768;
    }

    /**
     * In verbose mode returns a generic label, localised only for "ru". The language comes from
     * the default SharedPreferences under AppSettings.Language.key, defaulting to the value in
     * AppSettings defaults and then to the device locale's language. Otherwise it returns name,
     * falling back to the nameRes string resource.
     */
    public final String getDisplayName() {
        if (TaskScheduler2.INSTANCE.isVerbose()) {
            MainApplication.AppAccessors accessors = MainApplication.accessors;
            MainApplication application = MainApplication.AppAccessors.getInstance();
            if (application == null) {
                accessors = MainApplication.accessors;
                application = MainApplication.AppAccessors.getInstance();
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
            String str = (String) AppSettings.prefs.getDefaults().get(AppSettings.Language.key);
            if (str == null) {
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                str = locale.getLanguage();
            }
            String language = sp.getString(AppSettings.Language.key, str);
            // Guards against getString yielding null by reusing the computed default.
            if (language == null) {
                Intrinsics.checkExpressionValueIsNotNull(str, "defaultValue");
                language = str;
            }
            if (Intrinsics.areEqual(language, "ru")) {
                return "Провайдер";
            }
            return "Provider";
        }
        String value1 = name;
        // name takes priority; nameRes is read from the application resources only when name is
        // null.
        if (value1 == null) {
            MainApplication.AppAccessors accessors = MainApplication.accessors;
            value1 = MainApplication.AppAccessors.getInstance().getString(nameRes);
            Intrinsics.checkExpressionValueIsNotNull(value1, "MainApplication.app.getString(nameRes)");
        }
        return value1;
    }

    /** A config left with the unsupported placeholder creator builds no working provider, so it has no VOD. */
    public final boolean isValid() {
        return creator != UnsupportedProviderFactory.INSTANCE;
    }

    /**
     * True exactly when creator is the placeholder, either passed in or substituted by mask bit
     * 16.
     */
    public final boolean hasNoVod() {
        return !isValid();
    }

    /**
     * Bit 4 of flags; among built-ins only flags 16388 (16384 + 4) sets it.
     */
    public final boolean hasFlagFour() {
        return (flags & 4) == 4;
    }

    /**
     * Prints as configId, the same string used as the registry key.
     */
    @Override
    public String toString() {
        return configId;
    }

    // Each set bit of mask replaces the corresponding parameter with its default value.
    public ProviderConfig(String configId, String name, int nameRes, int flags, Function0 creator, String[] langs, int features, String[] selectNames, String[] selectValues, LinkedHashMap wlServers, String wlUrl, String catchupTemplate, int mask) {
        // Defaults are applied before the null checks, so a null argument passes when its mask bit
        // requests the default. For example, mask 4004 = 3972 + 32 turns the null langs of those
        // built-in entries into an empty array.
        if ((mask & 2) != 0) {
            name = null;
        }
        if ((mask & 4) != 0) {
            nameRes = 0;
        }
        if ((mask & 8) != 0) {
            flags = 0;
        }
        if ((mask & 16) != 0) {
            creator = UnsupportedProviderFactory.INSTANCE;
        }
        if ((mask & 32) != 0) {
            langs = new String[0];
        }
        if ((mask & 64) != 0) {
            features = 0;
        }
        if ((mask & 128) != 0) {
            selectNames = new String[0];
        }
        if ((mask & 256) != 0) {
            selectValues = new String[0];
        }
        // Worked case: mask 3972 = 2048 + 1024 + 512 + 256 + 128 + 4 resets nameRes, selectNames,
        // selectValues and wlServers, and also sets the wlUrl and catchup-template bits. Mask 3588
        // omits 256 and 128, so the supplied label and value arrays are kept.
        int wlServersDefault = (mask & 512) != 0 ? 1 : 0;
        if (wlServersDefault != 0) {
            wlServers = new LinkedHashMap();
        }
        int wlUrlDefault = mask & 1024;
        int catchupTemplateDefault = mask & 2048;
        // Any required argument still null after defaulting makes checkParameterIsNotNull throw,
        // so no instance is created.
        if (configId == null) {
            Intrinsics.checkParameterIsNotNull(configId, "configId");
            throw null;
        }
        if (creator == null) {
            Intrinsics.checkParameterIsNotNull(creator, "creator");
            throw null;
        }
        if (langs == null) {
            Intrinsics.checkParameterIsNotNull(langs, "lang");
            throw null;
        }
        if (selectNames == null) {
            Intrinsics.checkParameterIsNotNull(selectNames, "selectNames");
            throw null;
        }
        if (selectValues == null) {
            Intrinsics.checkParameterIsNotNull(selectValues, "selectValues");
            throw null;
        }
        if (wlServers == null) {
            Intrinsics.checkParameterIsNotNull(wlServers, "wlServers");
            throw null;
        }
        this.configId = configId;
        this.name = name;
        this.nameRes = nameRes;
        this.flags = flags;
        this.creator = creator;
        this.langs = langs;
        this.features = features;
        this.selectNames = selectNames;
        this.selectValues = selectValues;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Expose the static fields through unchecked casts to narrower generic types; nothing is
         * copied or checked.
         */
        public final Function0<Collection<ProviderConfig>> getProvidersSource() {
            return (Function0<Collection<ProviderConfig>>) (Function0) ProviderConfig.providersSource;
        }

        public final Function1<Providers.Provider, Boolean> getProviderFilter() {
            return (Function1<Providers.Provider, Boolean>) ProviderConfig.providerFilter;
        }

        /**
         * Synchronized on the Companion, so concurrent first calls fill the registry only once. A
         * non-empty registry short-circuits the method. An empty collection from providersSource
         * leaves the registry empty, so the next call loads again.
         */
        public final synchronized Map<String, ProviderConfig> loadProviders() {
            if (!ProviderConfig.getRegistry().isEmpty()) {
                return ProviderConfig.getRegistry();
            }
            Function0<Collection<ProviderConfig>> providersSource = getProvidersSource();
            Collection<ProviderConfig> providers;
            if (providersSource != null) {
                providers = (Collection<ProviderConfig>) providersSource.invoke();
            } else {
                providers = null;
            }
            if (providers != null) {
                // A configId seen twice keeps the entry that comes last in iteration order.
                for (ProviderConfig provider : providers) {
                    ProviderConfig.getRegistry().put(provider.getConfigId(), provider);
                }
                return ProviderConfig.getRegistry();
            }
            // Built-in fallback: each entry is keyed by its configId, compared case-sensitively,
            // so ids differing only in letter case stay separate.
            HashMap<String, ProviderConfig> map = ProviderConfig.getRegistry();
            Iterable<ProviderConfig> configs = kotlin.collections.ArraysKt.asIterable((new ProviderConfig[]{
                    (new ProviderConfig("OTT_CLUB", "Ottclub", 0, 16385, SpaceTvProviderFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3972)),
                    (new ProviderConfig("EDEM_TV", "Edem", 0, 16385, EdemProviderFactory.INSTANCE, new String[]{"ru"}, 1, null, null, null, null, null, 3972)),
                    (new ProviderConfig("SHURA_TV", "Shura", 0, 16385, TvshkaSourceFactory.INSTANCE, new String[]{"ru"}, 12, new String[]{"Server #1", "Server #2", "Server #3"}, new String[]{"1", "2", "3"}, null, null, null, 3588)),
                    (new ProviderConfig("PREMIUM_SLY_NET", "PremiumSlyNet", 0, 0, XtreamSourceFactory.INSTANCE, new String[]{"ru"}, 12, new String[]{"1. Server RU/UA", "2. Server RU/UA", "3. Server RU", "4. Server Europa", "5. Server UA", "6. Server KZ", "7. Server Krasnoyarsk", "8. Server RU/UA", "9. Server RU/UA"}, new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"}, null, null, null, 3596)),
                    (new ProviderConfig("CBILLING_TV", "CBilling", 0, 16385, CbillingProviderFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3972)),
                    (new ProviderConfig("GOODGAME_RU", "Goodgame.RU", 0, 16388, GoodGameProviderFactory.INSTANCE, new String[]{"ru", "en", "de"}, 16, null, null, null, null, null, 3972)),
                    (new ProviderConfig("GREAT_IPTV", "GreatIPTV", 0, 1, GreatIptvFactory.INSTANCE, new String[]{"ru"}, 12, new String[]{"Standard/Premium список", "Список с архивами"}, new String[]{"all", "hls"}, null, null, null, 3588)),
                    (new ProviderConfig("CLIME_TV", "Play2Pay IPTV", 0, 0, ProviderCreator.INSTANCE, new String[]{"ru"}, 12, new String[]{"Server #1", "Server #2", "Server #3"}, new String[]{"1", "2", "3"}, null, null, null, 3596)),
                    (new ProviderConfig("ITV_LIVE", "ITV Live", 0, 16385, ItvLiveProviderFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3972)),
                    (new ProviderConfig("CTPAH_TV", "New СТРАХ HD", 0, 0, StrahSourceFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3980)),
                    (new ProviderConfig("LIGHT_IPTV", "Light IPTV", 0, 0, LightIptvProviderFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3980)),
                    (new ProviderConfig("SHARA_TV", "Shara-TV org", 0, 1, StalkerSourceFactory.INSTANCE, new String[]{"ru"}, 2, null, null, null, null, null, 3972)),
                    (new ProviderConfig("TV_CLUB", "TV Club", 0, 1, TvClubFactory.INSTANCE, new String[]{"ru"}, 2, null, null, null, null, null, 3972)),
                    (new ProviderConfig("bestlistiptv.pro", "BestList", 0, 0, ListIptvSourceFactory.INSTANCE, new String[]{"ru"}, 12, new String[]{"Server #1 Europe/RU/UA", "Server #2 RU"}, new String[]{"1", "2"}, null, null, null, 3596)),
                    (new ProviderConfig("astra", "Cesbo Astra", 0, 2, CustomUrlSourceFactory.INSTANCE, null, 5, null, null, null, null, null, 4004)),
                    (new ProviderConfig("xc", "Xtream Codes", 0, 2, ProviderPresets.defaultProvider, null, 3, null, null, null, null, null, 4004)),
                    (new ProviderConfig("shara_tv", "Shara tv (shara club)", 0, 0, ProviderPresets.shaRaProvider, new String[]{"ru"}, 2, null, null, null, null, null, 3980)),
                    (new ProviderConfig("ipstream_one", "Ipstream One", 0, 0, ProviderPresets.ipStreamProvider, new String[]{"ru"}, 2, null, null, null, null, null, 3980)),
                    (new ProviderConfig("TVOE_TV", "Tvoe TV", 0, 0, PortalProviderFactory.INSTANCE, new String[]{"ru"}, 2, null, null, null, null, null, 3980)),
                    (new ProviderConfig("prosto_tv", "Prosto TV", 0, 16384, ProstoTvSourceFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3972)),
                    (new ProviderConfig("kingmod", "KingMod Tv", 0, 1, KingmodiProviderFactory.INSTANCE, new String[]{"ru", "de"}, 10, new String[]{"Default (HQ)", "Default", "A (HQ)", "A", "B (HQ)", "B", "C (HQ)", "C"}, new String[]{"pl_hi", "pl_lo", "pl1_hi", "pl1_lo", "pl2_hi", "pl2_lo", "pl3_hi", "pl3_lo"}, null, null, null, 3588)),
                    (new ProviderConfig("great_crabs", "Great Crabs", 0, 0, GreatIptvProviderFactory.INSTANCE, new String[]{"ru"}, 2, null, null, null, null, null, 3980)),
                    (new ProviderConfig("sharavoz", "Sharavoz TV", 0, 0, SharavozSourceFactory.INSTANCE, new String[]{"ru"}, 4, null, null, null, null, null, 3980)),
                    (new ProviderConfig("foxtvfun", "Fox-TV", 0, 0, ProviderPresets.foxTvProvider, new String[]{"ru"}, 2, null, null, null, null, null, 3980)),
                    (new ProviderConfig("mixtvclub", "Mix TV Club", 0, 0, StbOnlineOttSourceFactory.INSTANCE, new String[]{"ru"}, 2, null, null, null, null, null, 3980)),
                    (new ProviderConfig("maximumtvtop", "Maximum-TV", 0, 0, MaximumTvProviderFactory.INSTANCE, new String[]{"ru"}, 2, null, null, null, null, null, 3980))
            }));
            // The helper result only sets the ArrayList's initial capacity.
            Collection<Pair<String, ProviderConfig>> entries = new ArrayList<>(TextUtils2.collectionSizeOrDefault(configs, 10));
            for (ProviderConfig config : configs) {
                String configId = config.getConfigId();
                entries.add(new Pair<>(configId, config));
            }
            // map is the registry itself, so putAll writes the pairs straight into the shared map.
            MapsKt.putAll(map, entries);
            return ProviderConfig.getRegistry();
        }
    }
}
