/*
 * Holds one broadcast program with times in seconds, plus title, series numbers and a content
 * type. It is built directly from fields or from an EpgRecord, whose millisecond times are divided
 * down. toProgram converts back, returning that same record when one is kept. equals treats two
 * items as the same show when type, case-insensitive title, season, episode, episode title and
 * duration match, without comparing start times, and hashCode folds title case to stay consistent
 * with that.
 */
package app.browse.model;

import app.util2.ItemComparatorsKt;

import java.io.Serializable;
import java.util.List;

public class MediaItem implements Serializable, Comparable<Object> {

    public String title;
    /**
     * Seconds, not milliseconds; getStartMillis and getEndMillis multiply by 1000.
     */
    public long startTime;
    public long endTime;
    public String description;
    /**
     * 0 unless set; setType assigns a value from 1 to 5 from the source categories.
     */
    public int type = 0;
    public String originalTitle;
    public int season;
    public int episode;
    public String episodeTitle;
    public String channelCode;
    /**
     * Transient, so it is lost on serialization and toProgram then builds a new record.
     */
    public transient EpgRecord source;
    public boolean watched;

    public MediaItem() {
    }

    public MediaItem(String shortName, long begin, long end) {

        title = shortName;
        startTime = begin;
        endTime = end;
    }

    public MediaItem(String shortName, long begin, long end,
                     String description, String code, String name,
                     int type, String episodeTitle, int currentSeason, int season) {

        title = shortName;
        startTime = begin;
        endTime = end;
        this.description = description;
        channelCode = code;
        // title must be non-null here; a name equal to the title is stored as null so
        // getDisplayTitle falls back to title.
        originalTitle = title.equals(name) ? null : name;
        this.type = type;
        this.episodeTitle = episodeTitle;
        this.season = currentSeason;
        this.episode = season;
    }

    public MediaItem(EpgRecord record) {

        title = record.title;
        // Converts record milliseconds to seconds, e.g. 90000 ms becomes 90.
        startTime = record.start / 1000;
        endTime = record.end / 1000;

        channelCode = record.channelId;
        description = record.getDescription();
        season = record.season;
        episode = record.episode;
        episodeTitle = record.subtitle;

        source = record;
    }

    public void setType(Integer type) {
        // A null type derives the value from the source's category labels in a fixed order, the
        // first match winning; with no source or no matching label the current type is kept.
        if (type == null) {
            if (source == null) {
                return;
            }
            List<String> categories = source.getCategories();
            if (categories.contains("фильм")) {
                this.type = 1;
            } else if (categories.contains("сериал")) {
                this.type = 2;
            } else if (categories.contains("тв-шоу")) {
                this.type = 3;
            } else if (categories.contains("спорт")) {
                this.type = 4;
            } else if (categories.contains("мультфильм")) {
                this.type = 5;
            } else if (categories.contains("фильм")) {
                this.type = 1;
            } else if (categories.contains("сериал")) {
                this.type = 2;
            } else if (categories.contains("спорт")) {
                this.type = 4;
            }
        } else {
            this.type = type;
        }
    }

    public void setSource(EpgRecord source) {
        this.source = source;
    }

    @Override
    public int compareTo(Object o) {
        return ItemComparatorsKt.compareArchives(this, o);
    }

    public String getDisplayTitle() {
        return originalTitle != null ? originalTitle : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || MediaItem.class != o.getClass()) return false;

        MediaItem someData = (MediaItem) o;

        if (type != someData.type) {
            return false;
        }
        if (!title.equalsIgnoreCase(someData.title)) {
            return false;
        }
        if (season != someData.season) {
            return false;
        }
        if (episode != someData.episode) {
            return false;
        }
        if (episodeTitle == null && someData.episodeTitle != null) {
            return false;
        }
        if (episodeTitle != null && !episodeTitle.equals(someData.episodeTitle)) {
            return false;
        }
        // Compares length in seconds, so the same show aired at two different times with equal
        // duration counts as equal.
        return getDuration() == someData.getDuration();
    }

    @Override
    public int hashCode() {
        int result = type;
        // Uses only type and title, both compared by equals, with a case-folded hash so titles
        // that differ only in case, like "News" and "NEWS", hash alike.
        result = 31 * result + (title != null ? caseInsensitiveHash(title) : 0);
        return result;
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Walks code points instead of chars so a surrogate pair folds as one character.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

    public long getDurationMillis() {
        return getEndMillis() - getStartMillis();
    }

    public int getDuration() {
        // Cast to int; e.g. start 1000 and end 6400 give 5400.
        return (int) (endTime - startTime);
    }

    public String getFormattedTitle() {

        String name = originalTitle != null ? originalTitle : title;
        if (originalTitle == null) {
            // Season and episode are matched as digit substrings, so season 1 counts as present in
            // a title like "Top 10".
            boolean serialInfoInName = season == 0 || title.contains("" + season);
            serialInfoInName = serialInfoInName && (episode == 0 || title.contains("" + episode));
            serialInfoInName = serialInfoInName && (episodeTitle == null || title.contains("" + episodeTitle));
            if (serialInfoInName) {
                return name; // как есть
            }
        }
        // Example: title "Show", episodeTitle "Pilot", season 2 and episode 5 yield "Show - Pilot
        // (#2.5)".
        if (episodeTitle != null) {
            name += " - " + episodeTitle;
        }
        if (season > 0 && episode > 0) {
            name += " (#" + season + "." + episode + ")";
        } else if (season > 0) {
            name += " (#" + season + ")";
        } else if (episode > 0) {
            name += " (#" + episode + ")";
        }
        return name;
    }

    public long getStartMillis() {
        return startTime * 1000;
    }

    public long getEndMillis() {
        return endTime * 1000;
    }

    public boolean isSingleItem() {
        return season == 0 && episode == 0 && episodeTitle == null;
    }

    /**
     * Returns the kept record itself, so changes to it affect this item's source; otherwise a new
     * record is built from the seconds fields and the display title.
     */
    public EpgRecord toProgram() {

        if (source != null) {
            return source;
        }
        EpgRecord program = new EpgRecord(startTime, endTime, channelCode);
        program.title = getDisplayTitle();

        program.season = season;
        program.episode = episode;
        program.subtitle = episodeTitle;
        return program;
    }

    @Override
    public String toString() {

        String text = "SHOW{" + type + "/" + title;
        if (season > 0)
            text += " S" + season;
        if (episode > 0)
            text += " EP" + episode;
        if (episodeTitle != null) {
            text += " - " + episodeTitle;
        }
        // Whole minutes by integer division, e.g. 5400 s prints "90m" and 119 s prints "1m".
        text += " " + (getDuration() / 60) + "m";
        return text + "}";
    }
}
