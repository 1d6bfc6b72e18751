/*
 * Holds one channel's identity, display fields, flags, string attributes and program list.
 * Equality and hashing use only id, so the id must be set before getId is called, because getId
 * throws while id is null. setIdFromName builds the id from a trimmed explicit id or from the
 * lowercased name. Display and staleness helpers also read the shared Providers and TaskScheduler2
 * singletons, so their results follow global app state as well as these fields.
 */
package app.browse.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.config.AppSettings;
import app.playback.ProviderBase;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.channels.TaskScheduler2;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

import app.util2.ItemComparatorsKt;

public final class Channel
        implements 
        Serializable, 
        Comparable<Object> {
    public String id;
    public String name;
    public String alias;
    public Tag tag;
    public String url;
    public String logoUrl;
    public String imageUrl;
    public String epgUrl;
    public boolean hidden;
    public boolean locked;
    public int rank;
    public int position;

    /**
     * ConcurrentHashMap rejects null values, which is why setAttribute removes an entry instead of
     * storing null.
     */
    public final ConcurrentHashMap<String, String> attributes = new ConcurrentHashMap();
    public Long lastUpdated;

    public int providerId;
    /**
     * Transient, so it is not serialized and reads back as null after deserialization.
     */
    public transient Double score;

    public int sortOrder = Integer.MAX_VALUE;

    /**
     * Starts as an empty list, and setPrograms refuses null, so the setter keeps this non-null.
     */
    public List<? extends MediaItem> programs = CollectionsKt.emptyList();
    public String getAttribute(String name) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
        // A null value deletes the attribute instead of storing it, and so does a value for which
        // StringsKt.isBlank holds.
        if (value == null || StringsKt.isBlank(value)) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public void setPrograms(List<? extends MediaItem> programs) {
        if (programs == null) {
            Intrinsics.checkParameterIsNotNull(programs, "<set-?>");
            throw null;
        }
        this.programs = programs;
    }

    public String getName() {
        return (String) name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            throw null;
        }
        name = value;
    }

    /**
     * Throws through Intrinsics.throwUninitializedPropertyAccessException while id is null; equals
     * and hashCode read the field directly and skip this check.
     */
    public String getId() {
        String str = id;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("id");
        throw null;
    }

    /**
     * A non-blank explicit id wins after trimming; otherwise the lowercased name is used, with a
     * "template-" prefix in one case. A null name throws even when an id is given.
     */
    public void setIdFromName(String id, String name) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
        if (id != null && !StringsKt.isBlank(id)) {
            String str = id;
            int i = 0;
            int length = str.length() - 1;
            boolean startFound = false;
            // Drops chars up to and including ' ' from both ends: for "  ab " i moves from 0 to 2,
            // length drops from 4 to 3, and subSequence(2, 4) gives "ab".
            while (i <= length) {
                boolean lessSpace = str.charAt(!startFound ? i : length) <= ' ';
                if (!startFound) {
                    if (lessSpace) {
                        i++;
                    } else {
                        startFound = true;
                    }
                } else if (!lessSpace) {
                    break;
                } else {
                    length--;
                }
            }
            this.id = str.subSequence(i, length + 1).toString();
        } else {
            // Language resolves as the stored preference, else the AppSettings default, else the
            // device locale's language, the same as Genre.getLocalizedName.
            MainApplication application = MainApplication.accessors.getInstance();
            if (application == null) {
                application = MainApplication.accessors.getInstance();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
            String defaultLanguage = (String) AppSettings.prefs.getDefaults().get(AppSettings.Language.key);
            if (defaultLanguage == null) {
                defaultLanguage = Locale.getDefault().getLanguage();
            }
            String language = prefs.getString(AppSettings.Language.key, defaultLanguage);
            if (language == null) {
                language = defaultLanguage;
            }
            // The prefix is possible only when the language is exactly "ru" and
            // CompatUtils.getInstallTime() is below the fixed threshold.
            if ("ru".equals(language)) {
                if (CompatUtils.getInstallTime() < 1546300800000L) {
                    boolean hasRussian = false;
                    String str = name;
                    int i = 0;
                    int length = str.length();
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        // Stops at the first letter in the ranges а–я or А–Я. For example,
                        // "Первый" gives "template-первый", while "BBC" falls through and gives
                        // "bbc".
                        boolean isRussianLower = str.charAt(i) >= 'а' && str.charAt(i) <= 'я';
                        boolean isRussianUpper = str.charAt(i) >= 'А' && str.charAt(i) <= 'Я';
                        hasRussian = isRussianLower || isRussianUpper;
                        if (hasRussian) break;
                        i++;
                    }
                    if (hasRussian) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("template-");
                        String lower = name.toLowerCase();
                        builder.append(lower);
                        this.id = builder.toString();
                        return;
                    }
                }
            }
            String lower = name.toLowerCase();
            this.id = lower;
        }
    }

    /**
     * Keeps the previous alias when the new one is null, empty, or equal to name ignoring case, so
     * this method never clears alias.
     */
    public void setAlias(String alias) {
        if (alias != null && alias.length() != 0) {
            if (!StringsKt.equals(alias, name, true)) {
                this.alias = alias;
            }
        }
    }

    // Stale when a restriction applies and the cached data is older than 30 minutes
    public boolean isStale() {
        // The restriction comes from the analytics meta for this channel, falling back to the
        // "p_k" attribute; with neither, the result is false.
        Object p2value = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(this).getRestricted();
        if (p2value == null) {
            p2value = getAttribute("p_k");
        }
        if (p2value != null) {
            // Age is taken from the shared cache's lastAccess, not from this channel's
            // lastUpdated; 30.0 * 60000.0 gives a window of 1,800,000 ms.
            long timeToExpire = TaskScheduler2.INSTANCE.getCache().lastAccess;
            double stalePeriods = 30.0D * 60000.0D;
            return timeToExpire + (long) stalePeriods < System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Without lastUpdated, the provider's current offset is returned instead of an elapsed time;
     * with no provider, the current time is returned, which is the age counted from zero.
     */
    public long getAgeMillis() {
        if (lastUpdated != null) {
            Long l = lastUpdated;
            return System.currentTimeMillis() - (l != null ? l.longValue() : 0L);
        }
        ProviderBase instanceForChannel = Providers.INSTANCE.getInstanceForChannel(this, true);
        if (instanceForChannel != null) {
            return instanceForChannel.getCurrentOffset();
        }
        return System.currentTimeMillis();
    }

    public String getDisplayName() {
        // For example, "News" on provider "A" becomes "News (A)"; an unknown providerId gives the
        // bare name.
        if (Providers.INSTANCE.hasMultipleProviders() && !TaskScheduler2.INSTANCE.isVerbose()) {
            Providers.Provider provider = Providers.INSTANCE.findProvider(providerId, false);
            if (provider != null) {
                return name + " (" + provider.getName() + ')';
            }
        }
        return name;
    }

    @Override
    public int compareTo(Object other) {
        if (other != null) {
            return ItemComparatorsKt.compareChannels(this, other);
        }
        Intrinsics.checkParameterIsNotNull(other, "other");
        throw null;
    }

    @Override
    public int hashCode() {
        String str = id;
        int result = str != null ? str.hashCode() : 0;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Runtime classes must match exactly; two channels whose ids are equal, including both
        // null, are equal whatever their other fields hold.
        if (other != null && Intrinsics.areEqual(Channel.class, other.getClass())) {
            return Intrinsics.areEqual((Object) id, (Object) ((Channel) other).id);
        }
        return false;
    }

    public String toString() {
        // Renders as CH{name/tagName}, and prints "null" when there is no tag.
        return "CH" + "{" + name + "/" + (tag != null ? tag.name : null) + "}";
    }
}
