/*
 * Extracts structured programme metadata from a free-text EPG description and writes it back onto
 * the record. parseDescription splits the text into sentences, routes labelled lines (director,
 * cast, genre, production, rating) into sets, picks a year from several line shapes, and joins the
 * leftover lines into a cleaned description. collectNames is the shared helper for comma-separated
 * name lists. All collections are reused instance buffers, so one instance must handle one record
 * at a time.
 */
package app.epg.loader;

import app.browse.model.EpgRecord;
import app.util.TextUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DescriptionParser {

    /**
     * Matched as exact whole tokens against the words of the first production part; any hit drops
     * that whole part from producers.
     */
    public static final Collection<String> companyKeywords = Arrays.asList("cinema", "film", "group", "pictures", "productions", "series", "studio");

    public final List<String> lines = new ArrayList<>();
    public final StringBuilder description = new StringBuilder(500);

    public final Set<String> directors = new LinkedHashSet<>();
    public final Set<String> actors = new LinkedHashSet<>();
    public final Set<String> genres = new LinkedHashSet<>();
    public final Set<String> producers = new LinkedHashSet<>();

    public final List<String> tokens = new ArrayList<>();
    public final List<String> productionParts = new ArrayList<>();

    /**
     * Scratch list shared by collectNames and the year checks, so each use overwrites the previous
     * contents.
     */
    public List<String> commaParts = new ArrayList<>();

    public int year;
    public double rating;

    /**
     * Resets per-record state first; lines, tokens and productionParts are only refilled as they
     * are used.
     */
    public void parseDescription(EpgRecord record) {
        directors.clear();
        actors.clear();
        genres.clear();
        producers.clear();
        description.delete(0, description.length());
        year = 0;
        rating = 0;

        String desc = record.getDescription();
        if (!TextUtils2.isNullOrEmpty(desc)) {
            lines.clear();

            String descStr = record.getDescription();
            // Turns the two-character escape sequence backslash-n into a real newline, so both
            // forms are handled by the next step.
            if (descStr.contains("\\n")) {
                descStr = descStr.replace("\\n", "\n");
            }

            // Newlines become periods so that splitSentences also breaks at line ends.
            if (descStr.contains("\n")) {
                descStr = descStr
                    .replace('\n', '.');
                TextUtils2.splitSentences(descStr, lines);
            } else {
                TextUtils2.splitSentences(descStr, lines);
            }

            int idx = 0;
            int nonEmptyCount = 0;
            for (String l : lines) {
                if (!l.isEmpty()) {
                    nonEmptyCount++;
                }
            }

            // idx is the 1-based position among non-empty lines only; it is compared with
            // nonEmptyCount below to detect the last line.
            for (String line : lines) {
                if (line.isEmpty()) {
                    continue;
                }
                idx++;

                int colonIdx = line.indexOf(':');
                if (colonIdx > 0) {
                    // collectNames returns true whenever the prefix matches, even if no names
                    // survive, so a matched label line never reaches the description.
                    if (collectNames(line, "Режиссер: ", directors)) {
                        continue;
                    }
                    if (collectNames(line, "Режиссер(ы): ", directors)) {
                        continue;
                    }
                    if (collectNames(line, "Реж.: ", directors)) {
                        continue;
                    }
                    if (collectNames(line, "В ролях: ", actors)) {
                        continue;
                    }
                    if (collectNames(line, "Вед.: ", actors)) {
                        continue;
                    }
                    if (collectNames(line, "Жанр: ", genres)) {
                        continue;
                    }
                    // Title lines are dropped from the description without being stored.
                    if (line.startsWith("Название: ")) {
                        continue;
                    }
                    if (line.startsWith("Оригинальное название: ")) {
                        continue;
                    }
                    if (line.startsWith("Производство: ") || line.startsWith("Пр-во: ")) {
                        // For "Производство: США, 2010" the text after the colon splits into
                        // ["США", " 2010"]; the first word of the second part, 2010, is taken as
                        // the year if it is four numeric characters.
                        TextUtils2.splitOn(TextUtils2.splitOn(line, ':').get(1).trim(), ',', productionParts);
                        if (productionParts.size() > 1) {
                            TextUtils2.splitWords(productionParts.get(1), tokens);
                            if (tokens.isEmpty()) {
                                // An empty second part skips the producer step as well.
                                continue;
                            }

                            String yearStr = tokens.get(0);
                            if (yearStr.length() == 4 && TextUtils2.isNumeric(yearStr)) {
                                this.year = TextUtils2.parseIntOrDefault(yearStr, 0);
                            }
                        }

                        TextUtils2.splitWords(productionParts.get(0).trim(), tokens);
                        boolean include = true;
                        for (String token : tokens) {
                            if (companyKeywords.contains(token)) {
                                include = false;
                                break;
                            }
                        }
                        if (include) {
                            producers.addAll(tokens);
                        }
                        continue;
                    }
                    if (line.startsWith("Рейтинг кинопоиска:")) {
                        // The prefix is 19 characters long, so this takes everything after its
                        // colon.
                        String ratingStr = line.substring(19).trim();
                        if (!ratingStr.isEmpty()) {
                            this.rating = TextUtils2.parseDoubleOrDefault(ratingStr, rating);
                        }
                        continue;
                    }
                }

                // Matches a bare year line such as "2015 г": six characters, a digit first, and
                // the first four parsed.
                if (line.length() == 6 && line.endsWith(" г") && TextUtils2.isAsciiDigit(line.charAt(0))) {
                    this.year = TextUtils2.parseIntOrDefault(line.substring(0, 4), 0);
                    continue;
                }

                // Among the first lines, a short comma-separated list may carry the year
                if (idx < 5) {
                    // Only lines with a comma after the first character, or single words, are
                    // considered.
                    boolean shortLine = line.indexOf(',') > 0 || !line.contains(" ");
                    if (shortLine) {
                        if (line.indexOf(',') > 0) {
                            TextUtils2.splitOn(line, ',', commaParts);
                            // Average characters per part must be at most 10; "2019, США" is 9
                            // characters over 2 parts, giving 4, so it qualifies.
                            shortLine = line.length() / commaParts.size() <= 10;
                        } else {
                            commaParts.clear();
                            commaParts.add(line);
                        }
                        if (shortLine) {
                            boolean yearFound = false;
                            for (String part : commaParts) {
                                part = part.trim();
                                // A part of length 4 or 5 starting with four ASCII digits counts;
                                // when several match, the last one wins.
                                if (part.length() >= 4 && part.length() < 6 && TextUtils2.isAsciiDigit(part.charAt(0)) && TextUtils2.isAsciiDigit(part.charAt(1)) && TextUtils2.isAsciiDigit(part.charAt(2)) && TextUtils2.isAsciiDigit(part.charAt(3))) {
                                    year = TextUtils2.parseIntOrDefault(part.substring(0, 4), 0);
                                    yearFound = true;
                                }
                            }
                            if (yearFound) {
                                continue;
                            }
                        }
                    }
                }
                // A last line of short comma-separated words: the year followed by genres
                if (genres.isEmpty()
                    && idx == nonEmptyCount
                    && (line.indexOf(',') != -1)
                    && (line.indexOf(':') == -1)
                ) {
                    int delimCount = 0;
                    for (int s = 0; s < line.length(); s++) {
                        if (line.charAt(s) == ',') {
                            delimCount++;
                        }
                    }
                    // delimCount is at least 1 here because a comma is present; "2010, драма,
                    // комедия" is 20 characters over 2 commas, giving 10, so it qualifies.
                    if (line.length() / delimCount < 17) {
                        boolean yearFound = false;
                        TextUtils2.splitWords(line, tokens);
                        for (int t = 0; t < tokens.size(); t++) {
                            String token = tokens.get(t);
                            // Words before the first four-digit number are ignored; words of three
                            // or more characters after it become genres.
                            if (!yearFound && token.length() == 4 && TextUtils2.isNumeric(token)) {
                                year = TextUtils2.parseIntOrDefault(token, 0);
                                yearFound = true;
                            } else if (yearFound && token.length() >= 3) {
                                genres.add(token);
                            }
                        }
                        if (yearFound) {
                            continue;
                        }
                    }
                }

                // Unclaimed lines are joined with single spaces, each ending in a period.
                if (description.length() > 0) {
                    description.append(' ');
                }
                description.append(line).append('.');
            }
        }

        if (year != 0) {
            record.ageRating = year;
        }
        if (!actors.isEmpty()) {
            // Parsed values are inserted first, so they keep their order ahead of the record's
            // existing ones, and duplicates are dropped by the set.
            if (record.getActors() != null) {
                actors.addAll(record.getActors());
            }
            record.actors = new ArrayList<>(actors);
        }
        if (!directors.isEmpty()) {
            if (record.getDirectors() != null) {
                directors.addAll(record.getDirectors());
            }
            record.directors = new ArrayList<>(directors);
        }
        if (!genres.isEmpty()) {
            if (record.getCategories() != null) {
                genres.addAll(record.getCategories());
            }
            record.categories = new ArrayList<>(genres);
        }
        if (!producers.isEmpty()) {
            if (record.getCountries() != null) {
                producers.addAll(record.getCountries());
            }
            record.countries = new ArrayList<>(producers);
        }
        record.description = description.toString();
        // A rating of 0 means none was parsed, so only values of at least 1 overwrite the score.
        if (this.rating >= 1) {
            record.score = this.rating;
        }
    }

    /**
     * Returns false on a null set or a missing prefix; otherwise adds each trimmed, non-empty name
     * and returns true.
     */
    public final boolean collectNames(String line, String prefix, Set<String> destination) {
        if (destination == null || !line.startsWith(prefix)) {
            return false;
        }

        if (line.endsWith("…")) {
            // Removes a single trailing ellipsis character before splitting.
            line = line.substring(0, line.length() - 1);
        }

        String namesPart = line.substring(prefix.length());
        List<String> rawParts = TextUtils2.splitOn(namesPart, ',', commaParts);
        for (String rawPart : rawParts) {
            String name = rawPart.trim();
            // Strip trailing "and others" markers
            if (name.endsWith(" и др")) {
                // " и др" is 5 characters and " и другие" is 9, matching the lengths cut here.
                name = name.substring(0, name.length() - 5);
            }
            if (name.endsWith(" и другие")) {
                name = name.substring(0, name.length() - 9);
            }
            if (!name.isEmpty()) {
                destination.add(name);
            }
        }
        return true;
    }
}
