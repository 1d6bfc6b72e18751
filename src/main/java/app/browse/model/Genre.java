/*
 * Maps each channel category to a Russian and an English name plus extra aliases, and turns
 * free-text group titles or category values back into a genre. getLocalizedName picks one of the
 * two names from the app language preference. Finder searches the constants in declaration order,
 * so when a title could match several genres, the one listed first wins. ALL is marked virtual,
 * which hides it from name lookup, but a lookup by type can still return it.
 */
package app.browse.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.config.AppSettings;
import app.playback.ChannelCategory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import studio.daldefen.ottnavigatou.MainApplication;

public enum Genre {
    GENERIC(ChannelCategory.Generic, "Общие", "Generic",
            "Базовые"),
    FOREIGN(ChannelCategory.Foreign, "Зарубежные", "Foreign"),
    EDUCATIONAL(ChannelCategory.Information, "Познавательные", "Educational",
            "Мужские", "Мода", "Познавательный", "Документальные"),
    MOVIES(ChannelCategory.Movies, "Кино", "Movies",
            "Фильм"),
    SPORTS(ChannelCategory.Sports, "Спорт", "Sports"),
    CHILDREN(ChannelCategory.Children, "Детские", "Kids",
            "Детский", "Муль"),
    MUSIC(ChannelCategory.Music, "Музыкальные", "Music",
            "Музыка"),
    NEWS(ChannelCategory.News, "Новостные", "News",
            "Новости"),
    ADULT(ChannelCategory.Adult, "Для взрослых", "Adult",
            "Эротика", "Клубничка", "Взросл", "Adults", "XXX", "18+"),
    ALL(ChannelCategory.All, "Все каналы", "All channels", true),
    GAMES(ChannelCategory.Games, "Игры", "Games"),
    RADIO(ChannelCategory.Radio, "Радио", "Radio");

    /**
     * Stateless shared lookup helper; TreeNode uses it to classify group titles.
     */
    public static final Finder finder = new Finder();

    public final ChannelCategory type;
    public final String russianName;
    public final String englishName;
    public final String[] aliases;
    /**
     * True only for ALL, through the boolean constructor; the other constructors pass false.
     */
    public final boolean virtual;

    /**
     * Every shorter constructor ends in the five-argument one: missing aliases become an empty
     * array and a missing virtual flag becomes false.
     */
    Genre(ChannelCategory type, String russianName, String englishName) {
        this(type, russianName, englishName, new String[]{});
    }

    Genre(ChannelCategory type, String russianName, String englishName, String... aliases) {
        this(type, russianName, englishName, aliases, false);
    }

    Genre(ChannelCategory type, String russianName, String englishName, boolean virtual) {
        this(type, russianName, englishName, new String[]{}, virtual);
    }

    Genre(ChannelCategory type, String russianName, String englishName, String[] aliases, boolean virtual) {
        this.type = type;
        this.russianName = russianName;
        this.englishName = englishName;
        this.aliases = aliases;
        this.virtual = virtual;
    }

    /**
     * Returns russianName only for the exact code "ru"; any other resolved language, including a
     * non-Russian device locale when nothing is stored, gets englishName.
     */
    public String getLocalizedName() {
        MainApplication application = MainApplication.accessors.getInstance();
        if (application == null) {
            application = MainApplication.accessors.getInstance();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
        String defaultLanguage = (String) AppSettings.prefs.getDefaults().get(AppSettings.Language.key);
        if (defaultLanguage == null) {
            defaultLanguage = Locale.getDefault().getLanguage();
        }

        String lang = prefs.getString(AppSettings.Language.key, defaultLanguage);
        if (lang == null) {
            lang = defaultLanguage;
        }
        return lang.equals("ru") ? russianName : englishName;
    }

    public static final class Finder {
        /**
         * Returns the first constant whose type matches, else GENERIC; ALL is not filtered here,
         * so ChannelCategory.All returns ALL.
         */
        public Genre findByType(ChannelCategory type) {
            if (type == null) {
                Intrinsics.checkParameterIsNotNull(type, "type");
                throw null;
            }
            Genre genre = null;
            for (Genre g : Genre.values()) {
                if (g.type == type) {
                    genre = g;
                    break;
                }
            }
            return genre != null ? genre : Genre.GENERIC;
        }

        /**
         * Returns null when nothing matches. The exact pass covers every visible genre first, so
         * an exact name beats a prefix or suffix hit on a genre listed earlier.
         */
        public Genre findByName(String source) {
            if (source == null) {
                Intrinsics.checkParameterIsNotNull(source, "source");
                throw null;
            }

            List<Genre> visible = new ArrayList();
            for (Genre g : Genre.values()) {
                if (!g.virtual) {
                    visible.add(g);
                }
            }

            // exact
            for (Genre g : visible) {
                if (StringsKt.equals(g.russianName, source, true) || StringsKt.equals(g.englishName, source, true)) {
                    return g;
                }
            }

            // part
            for (Genre g : visible) {
                // Within one genre, the checks run as name prefix, then alias prefix or suffix,
                // then name suffix, all ignoring case. For example, "Зарубежное кино" misses
                // FOREIGN because "Зарубежное" is not "Зарубежные", and then matches MOVIES on the
                // suffix "Кино"; "Мультфильмы" reaches CHILDREN through the alias "Муль".
                if (StringsKt.startsWith(source, g.englishName, true) || StringsKt.startsWith(source, g.russianName, true)) {
                    return g;
                }
                for (String alias : g.aliases) {
                    if (StringsKt.startsWith(source, alias, true) || StringsKt.endsWith(source, alias, true)) {
                        return g;
                    }
                }
                if (StringsKt.endsWith(source, g.englishName, true) || StringsKt.endsWith(source, g.russianName, true)) {
                    return g;
                }
            }

            return null;
        }

        /**
         * Runs the same search as findByName but replaces null with GENERIC, so callers always get
         * a genre.
         */
        public Genre findByNameOrGeneric(String source) {
            if (source == null) {
                Intrinsics.checkParameterIsNotNull(source, "source");
                throw null;
            }
            Genre genre = findByName(source);
            return genre != null ? genre : Genre.GENERIC;
        }
    }
}
