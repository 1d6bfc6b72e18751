/*
 * Turns a raw programme or media title into a cleaned main title plus a kind code, season,
 * episode, age rating, episode title and labels. `sync` loads these public fields from a
 * `MediaItem` or `EpgRecord`, resets `kind` and sets `defaultKind` from the caller's type, runs
 * `parse`, then writes the results back to the item. `parse` first strips markup, a type prefix
 * and an age rating. It then classifies the comma-level pieces after the first, and finally splits
 * the main text into sentences, consuming the ones that carry markers or numbering and rejoining
 * the rest. The collections are instance fields reused across calls, and `tokens` is shared
 * between `parse` and `parseSeriesLine`.
 */
package app.hints;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.channels.EpgRepository;
import app.util.TextUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ProgramParser {
    /**
     * Whole sentences matched case-insensitively; in `parse` a matching sentence is dropped from
     * the text and adds the "live" label once.
     */
    public static final Set<String> liveMarkers = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Whole sentences matched case-insensitively that `parse` drops from the text without adding
     * any label.
     */
    public static final Set<String> premiereMarkers = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    static {
        liveMarkers.addAll(Arrays.asList("прямая трансляция", "прямой эфир"));
        premiereMarkers.addAll(Arrays.asList("премьера"));
    }

    /**
     * Case-insensitive map from a three-character title prefix to a kind code. `parse` consults it
     * only when character 1 is '/' and character 3 is a space or colon, so "х/ф: Name" gives kind
     * 1 and text "Name".
     */
    public static final Map<String, Integer> typeCodes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    // Title prefixes, with both Cyrillic and Latin "c" spellings
    static {
        typeCodes.put("х/ф", 1);
        typeCodes.put("т/с", 2);
        typeCodes.put("т/c", 2);
        typeCodes.put("д/с", 2);
        typeCodes.put("д/c", 2);
        typeCodes.put("д/ф", 1);
        typeCodes.put("м/с", 5);
        typeCodes.put("м/c", 5);
    }

    /**
     * Holds the input title while `parse` runs and the cleaned main title afterwards.
     */
    public String text;
    /**
     * `kind` 0 means no kind was found. `defaultKind` is copied into `kind` whenever episode or
     * season data is recognised, and a title prefix overrides both.
     */
    public int kind, defaultKind, season, episode, ageRating;
    /**
     * Episode title or subtitle. It stays null when none is found and is reset to null at the end
     * of `parse` when it equals the main text ignoring case.
     */
    public String title;

    /**
     * Receives the pieces from `splitTopLevel`; the first piece becomes the main text.
     */
    public final List<String> parts = new ArrayList<>();
    /**
     * Sentences of the main text, examined in order and rewritten in place by the trimming steps.
     */
    public final List<String> lines = new ArrayList<>();
    public final StringBuilder buffer = new StringBuilder(1000);
    /**
     * Indices of sentences consumed by a marker; `joinSentences` is given these alongside `lines`.
     */
    public final Set<Integer> usedLines = new HashSet<>();
    /**
     * Indices of sentences that are cut at their last comma after the sentence loop.
     */
    public final Set<Integer> trailingCommaLines = new HashSet<>();
    /**
     * Indices of sentences whose last word, such as "e12", is cut after the sentence loop.
     */
    public final Set<Integer> trailingSpaceLines = new HashSet<>();
    /**
     * Word scratch list written by both `parse` and `parseSeriesLine`. The local `noOp` in `parse`
     * tracks whether it still matches the current sentence.
     */
    public final List<String> tokens = new ArrayList<>();
    /**
     * Labels merged into an `EpgRecord`'s categories by `sync`; `parse` only adds "live".
     */
    public final List<String> labels = new ArrayList<>();

    /**
     * Rewrites `text` and sets `kind`, `season`, `episode`, `title` and `ageRating` in fixed
     * stages. Each later stage sees the text left by the earlier ones, so reordering changes which
     * markers are found. It expects `text` to be non-null, and `sync` calls it inside a catch
     * block.
     */
    public final void parse() {
        // Each "&quot;" is removed outright, not turned into a quote character, so
        // `"&quot;Name&quot;"` becomes "Name".
        for (String replace : new String[]{"&quot;"}) {
            int ind;
            while ((ind = text.indexOf(replace)) != -1) {
                text = text.substring(0, ind) + text.substring(ind + replace.length());
            }
        }
        // Code point 160 is the non-breaking space. Turning it into a normal space lets the later
        // space-based prefix and suffix checks match.
        if (text.indexOf(160) >= 0) {
            text = text.replace((char) 160, ' ');
        }
        // The length guard makes `charAt(3)` and `substring(4)` valid. With "т/с Name", the prefix
        // lowercases to "т/с", maps to 2, sets both `kind` and `defaultKind`, and leaves text
        // "Name".
        if (text.length() > 4) {
            char ch = text.charAt(3);
            if (text.charAt(1) == '/' && (ch == ' ' || ch == ':')) {
                String prefix = text.substring(0, 3).toLowerCase();
                Integer type = typeCodes.get(prefix);
                if (type != null) {
                    kind = type;
                    defaultKind = type;
                    text = text.substring(4).trim();
                }
            }
        }
        // First looks for "(N+)" using the first "+)" and the nearest "(" before it. "Film (16+)
        // x" yields "16" and text "Film  x". A bracket at index 0 is not taken. "[N+]" is tried
        // only when the parenthesised form is absent or not numeric.
        String ageRatingValue = null;
        int ratingEnd = text.indexOf("+)");
        int ratingStart = ratingEnd > 0 ? text.lastIndexOf("(", ratingEnd) : -1;
        if (ratingStart > 0 && TextUtils2.isNumeric(text.substring(ratingStart + 1, ratingEnd))) {
            ageRatingValue = text.substring(ratingStart + 1, ratingEnd);
            text = text.substring(0, ratingStart) + text.substring(ratingEnd + 2);
        } else if ((ratingEnd = text.indexOf("+]")) > 0) {
            ratingStart = text.lastIndexOf("[", ratingEnd);
            if (ratingStart > 0) {
                String value = text.substring(ratingStart + 1, ratingEnd);
                if (TextUtils2.isNumeric(value)) {
                    ageRatingValue = value;
                    text = text.substring(0, ratingStart) + text.substring(ratingEnd + 2);
                }
            }
        }
        // A value that fails to parse yields 0.
        if (ageRatingValue != null) {
            ageRating = TextUtils2.parseIntOrDefault(ageRatingValue, 0);
        }
        // Each piece after the first is classified in order. Season/episode pieces end the loop
        // through `break`, so any piece after them is ignored.
        TextUtils2.splitTopLevel(text, parts);
        text = parts.get(0);
        for (int i = 1; i < parts.size(); i++) {
            String part = parts.get(i);
            // A two- or three-character piece such as "6+" or "16+" sets the age rating,
            // overriding any bracketed rating found earlier.
            if (part.length() >= 2 && part.length() <= 3
                    && part.charAt(part.length() - 1) == '+' && TextUtils2.isAsciiDigit(part.charAt(0))) {
                ageRating = TextUtils2.parseIntOrDefault(part.substring(0, part.length() - 1), 0);
                continue;
            }
            // Ordinal words for one to nine map straight to episode numbers. Any other piece
            // containing " серия" goes to `parseSeriesLine` for a number and subtitle.
            if (part.contains(" серия")) {
                if ("Первая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 1;
                } else if ("Вторая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 2;
                } else if ("Третья серия".equals(part)) {
                    kind = defaultKind;
                    episode = 3;
                } else if ("Четвёртая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 4;
                } else if ("Пятая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 5;
                } else if ("Шестая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 6;
                } else if ("Седьмая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 7;
                } else if ("Восьмая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 8;
                } else if ("Девятая серия".equals(part)) {
                    kind = defaultKind;
                    episode = 9;
                } else {
                    parseSeriesLine(part);
                }
            } else if (part.length() == 6
                    && Character.toLowerCase(part.charAt(0)) == 's'
                    && Character.toLowerCase(part.charAt(3)) == 'e'
                    && TextUtils2.isAsciiDigit(part.charAt(1))
                    && TextUtils2.isAsciiDigit(part.charAt(4))) {
                season = TextUtils2.parseIntOrDefault(part.substring(1, 3), 0);
                episode = TextUtils2.parseIntOrDefault(part.substring(4, 6), 0);
                break;
            } else if (part.length() == 5
                    && Character.toLowerCase(part.charAt(0)) == 's'
                    && Character.toLowerCase(part.charAt(2)) == 'e'
                    && TextUtils2.isAsciiDigit(part.charAt(1))
                    && TextUtils2.isAsciiDigit(part.charAt(3))) {
                season = TextUtils2.parseIntOrDefault(part.substring(1, 2), 0);
                episode = TextUtils2.parseIntOrDefault(part.substring(3, 5), 0);
                break;
            } else if (part.contains(" серии")) {
                kind = defaultKind;
                int episodeStart = -1;
                for (int j = 0; j < part.length(); j++) {
                    char ch = part.charAt(j);
                    if (episodeStart == -1 && ch >= '0' && ch <= '9') {
                        episodeStart = j;
                    } else if (episodeStart != -1 && (ch < '0' || ch > '9')) {
                        episode = TextUtils2.parseIntOrDefault(part.substring(episodeStart, j), 0);
                        break;
                    }
                }
            } else if (part.startsWith("с.") && part.length() > 2 && TextUtils2.isAsciiDigit(part.charAt(2))) {
                List<String> words = new ArrayList<>(2);
                TextUtils2.splitWords(part, words);
                if (words.size() == 2 && TextUtils2.isNumeric(words.get(1))) {
                    episode = TextUtils2.parseIntOrDefault(words.get(1), 0);
                }
            } else {
                kind = defaultKind;
                if (title != null) {
                    part = title + ", " + part;
                }
                title = part;
            }
        }
        // With an episode but no subtitle, the main text is split at its first '-' followed by a
        // space: "Show - Pilot" gives text "Show" and title "Pilot". A leading dash is ignored
        // because `dash` must be positive.
        if (episode > 0 && title == null) {
            int dash = text.indexOf('-');
            if (dash > 0 && dash < text.length() - 1 && text.charAt(dash + 1) == ' ') {
                title = text.substring(dash + 1).trim();
                text = text.substring(0, dash).trim();
            }
        }
        // Commas are replaced by periods before sentence splitting.
        TextUtils2.splitSentences(text.replace(',', '.'), lines);
        // Cleared here because the parser instance is reused between calls.
        usedLines.clear();
        trailingCommaLines.clear();
        trailingSpaceLines.clear();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Once `used` is true, every later check for this sentence is skipped and the index
            // goes into `usedLines`. Empty sentences and premiere markers are consumed
            // immediately.
            boolean used = premiereMarkers.contains(line) || line.isEmpty();
            if (!used) {
                if (liveMarkers.contains(line)) {
                    used = true;
                    if (!labels.contains("live")) {
                        labels.add("live");
                    }
                }
            }
            if (!used) {
                // Sentences that begin with these live-broadcast phrases are consumed and add the
                // "live" label once.
                if (line.startsWith("Прямая трансляция из ") || line.startsWith("Трансляция из ")) {
                    used = true;
                    if (!labels.contains("live")) {
                        labels.add("live");
                    }
                }
            }
            if (!used) {
                if (line.startsWith("Премьера в ")) {
                    used = true;
                }
            }
            // Applies only while no episode is known, and only when " серия" stands as a whole
            // word: at the end or followed by a separator. The sentence is consumed only if an
            // episode resulted and it is not the first sentence, so the opening sentence stays as
            // main text.
            if (!used && episode == 0) {
                if (line.contains(" серия") && (line.endsWith(" серия") || TextUtils2.isWordSeparator(line.charAt(line.indexOf(" серия") + 6)))) {
                    parseSeriesLine(line);
                    if (episode > 0 && i > 0) {
                        used = true;
                    }
                }
            }
            // true while tokens already hold the words of the current line
            boolean noOp = false;
            // A number directly before "серии" sets the episode and consumes the sentence. When
            // the word before is "я", the number is read one token earlier. If such a sentence has
            // more than six tokens, its last six are dropped and the shortened sentence is kept.
            // `noOp` is reset so later checks split it again.
            if (!used && episode == 0) {
                if (line.contains(" серии")) {
                    noOp = true;
                    TextUtils2.splitWordsUnless(line, tokens, false);
                    int ind = tokens.indexOf("серии");
                    if (ind > 0 && tokens.get(ind - 1).equals("я")) {
                        ind--;
                        if (ind > 0 && TextUtils2.isNumeric(tokens.get(ind - 1))) {
                            kind = defaultKind;
                            episode = TextUtils2.parseIntOrDefault(tokens.get(ind - 1), 0);
                            if (tokens.size() > 6) {
                                for (int i2 = 0; i2 < 6; i2++) {
                                    tokens.remove(tokens.size() - 1);
                                }
                                line = TextUtils2.joinStrings(' ', tokens).trim();
                                lines.set(i, line);
                                noOp = false;
                            } else {
                                used = true;
                            }
                        }
                    } else if (ind > 0 && TextUtils2.isNumeric(tokens.get(ind - 1))) {
                        kind = defaultKind;
                        episode = TextUtils2.parseIntOrDefault(tokens.get(ind - 1), 0);
                        used = true;
                    }
                }
            }
            if (!used) {
                // "7 эп" sets episode 7 and is consumed because only the number precedes the
                // suffix. A longer sentence keeps its text and is marked for cutting at its last
                // comma.
                if (line.endsWith(" эп")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    int ind = tokens.size() - 1;
                    if (ind > 0 && TextUtils2.isNumeric(tokens.get(ind - 1))) {
                        if (ind == 1) {
                            used = true;
                        } else {
                            trailingCommaLines.add(i);
                        }
                        kind = defaultKind;
                        episode = TextUtils2.parseIntOrDefault(tokens.get(ind - 1), 0);
                    }
                }
            }
            // Same rule as the " эп" check, but sets the season from the number before " сез".
            if (!used) {
                if (line.endsWith(" сез")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    int ind = tokens.size() - 1;
                    if (ind > 0 && TextUtils2.isNumeric(tokens.get(ind - 1))) {
                        if (ind == 1) {
                            used = true;
                        } else {
                            trailingCommaLines.add(i);
                        }
                        kind = defaultKind;
                        season = TextUtils2.parseIntOrDefault(tokens.get(ind - 1), 0);
                    }
                }
            }
            // Applies only while no episode is known. "3 с" sets episode 3 and is consumed. Tokens
            // [2, с, н, 5, с] give season 2 and episode 5 and are consumed because `ind` is 4;
            // longer sentences are marked for comma cutting.
            if (!used) {
                if (episode == 0 && line.endsWith(" с")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    int ind = tokens.size() - 1;
                    if (ind > 0) {
                        if (TextUtils2.isNumeric(tokens.get(ind - 1))) {
                            if (ind == 1) {
                                kind = defaultKind;
                                episode = TextUtils2.parseIntOrDefault(tokens.get(ind - 1), 0);
                                used = true;
                            } else if (ind >= 4
                                    && tokens.get(ind - 2).equalsIgnoreCase("н")
                                    && tokens.get(ind - 3).equalsIgnoreCase("с")
                                    && TextUtils2.isNumeric(tokens.get(ind - 4))
                                    ) {
                                season = TextUtils2.parseIntOrDefault(tokens.get(ind - 4), 0);
                                kind = defaultKind;
                                episode = TextUtils2.parseIntOrDefault(tokens.get(ind - 1), 0);
                                used = ind == 4;
                                if (!used) {
                                    trailingCommaLines.add(i);
                                }
                            }
                        }
                    }
                }
            }
            // "Сезон 2" sets season 2 and is consumed only when it has exactly two tokens. Extra
            // words keep the sentence in the text.
            if (!used) {
                if (season == 0 && line.startsWith("Сезон ")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    if (tokens.size() >= 2 && TextUtils2.isNumeric(tokens.get(1))) {
                        kind = defaultKind;
                        season = TextUtils2.parseIntOrDefault(tokens.get(1), 0);
                        used = tokens.size() == 2;
                    }
                }
            }
            // Only an exact two-token sentence with a leading number, such as "2 сезон", sets the
            // season and is consumed.
            if (!used) {
                if (season == 0 && line.endsWith(" сезон")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    if (tokens.size() == 2 && TextUtils2.isNumeric(tokens.get(0))) {
                        kind = defaultKind;
                        season = TextUtils2.parseIntOrDefault(tokens.get(0), 0);
                        used = true;
                    }

                }
            }
            // With no season yet, "4 с" gives episode 4. "4 5 с" gives episode 4 with title "4-5".
            // Both forms are consumed.
            if (!used) {
                if (season == 0 && line.endsWith(" с")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    if (tokens.size() == 2 && TextUtils2.isNumeric(tokens.get(0))) {
                        kind = defaultKind;
                        episode = TextUtils2.parseIntOrDefault(tokens.get(tokens.size() - 2), 0);
                        used = true;
                    } else if (tokens.size() == 3 && TextUtils2.isNumeric(tokens.get(0)) && TextUtils2.isNumeric(tokens.get(1))) {
                        kind = defaultKind;
                        episode = TextUtils2.parseIntOrDefault(tokens.get(0), 0);
                        title = tokens.get(0) + "-" + tokens.get(1);
                        used = true;
                    }
                }
            }
            // Every number before "сезон" sets the season, so the last one wins. A number before a
            // final "с" sets the episode. The sentence is never consumed here and stays in the
            // text.
            if (!used) {
                if (season == 0 && line.contains(" сезон")) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    noOp = true;
                    for (int j = 0; j < tokens.size(); j++) {
                        String token = tokens.get(j);
                        if (j > 0 && token.equals("сезон") && TextUtils2.isNumeric(tokens.get(j - 1))) {
                            season = TextUtils2.parseIntOrDefault(tokens.get(j - 1), 0);
                        }
                        if (j == tokens.size() - 1 && token.equals("с") && TextUtils2.isNumeric(tokens.get(j - 1))) {
                            episode = TextUtils2.parseIntOrDefault(tokens.get(j - 1), 0);
                        }
                    }
                }
            }
            // Once a season or episode is known, a quoted later sentence such as `- "Pilot"` or
            // «Pilot» becomes the subtitle and is consumed. A lone '"' sentence is simply dropped.
            if (!used && i > 0 && (episode > 0 || season > 0)) {
                if (line.startsWith("- \"") && line.endsWith("\"")) {
                    String subtitle = line.substring(3, line.length() - 1).trim();
                    if (!subtitle.isEmpty()) {
                        title = subtitle;
                        used = true;
                    }
                } else if (line.startsWith("- «") && line.endsWith("»")) {
                    String subtitle = line.substring(3, line.length() - 1).trim();
                    if (!subtitle.isEmpty()) {
                        title = subtitle;
                        used = true;
                    }
                } else if (line.length() == 1 && line.charAt(0) == '"') {
                    used = true;
                } else if (line.startsWith("\"") && line.endsWith("\"")) {
                    String subtitle = line.substring(1, line.length() - 1).trim();
                    if (!subtitle.isEmpty()) {
                        title = subtitle;
                        used = true;
                    }
                } else if (line.startsWith("«") && line.endsWith("»")) {
                    String subtitle = line.substring(1, line.length() - 1).trim();
                    if (!subtitle.isEmpty()) {
                        title = subtitle;
                        used = true;
                    }
                }
            }

            // With no season or episode yet, a sentence ending in a digit is checked for a last
            // word like "e12", giving episode 12, or "s2e05". In the second form the split is at
            // the later of 'e' and 'E', giving season 2 and episode 5. That word is cut after the
            // loop.
            if (!used && episode == 0 && season == 0) {
                char lastChar = line.charAt(line.length() - 1);
                if (TextUtils2.isAsciiDigit(lastChar)) {
                    TextUtils2.splitWordsUnless(line, tokens, noOp);
                    String lastToken = tokens.get(tokens.size() - 1);
                    int len = lastToken.length();
                    if (len >= 2 && Character.toLowerCase(lastToken.charAt(0)) == 'e' && TextUtils2.isAsciiDigit(lastToken.charAt(1))) {
                        episode = TextUtils2.parseIntOrDefault(lastToken.substring(1), 0);
                        trailingSpaceLines.add(i);
                    } else if (len >= 4 && Character.toLowerCase(lastToken.charAt(0)) == 's' && TextUtils2.isAsciiDigit(lastToken.charAt(1)) && TextUtils2.isAsciiDigit(lastToken.charAt(len - 1))
                            && (lastToken.contains("e") || lastToken.contains("E"))) {
                        int ind = Math.max(lastToken.indexOf('e'), lastToken.indexOf('E'));
                        season = TextUtils2.parseIntOrDefault(lastToken.substring(1, ind), 0);
                        episode = TextUtils2.parseIntOrDefault(lastToken.substring(ind + 1), 0);
                        trailingSpaceLines.add(i);
                    }
                }
            }

            if (used) {
                usedLines.add(i);
            }
        }
        // Cuts are applied only after every sentence has been examined, so the matching above
        // always sees the uncut sentences.
        if (!trailingCommaLines.isEmpty()) {
            for (int i : trailingCommaLines) {
                String line = lines.get(i);
                int ind = line.lastIndexOf(',');
                if (ind != -1) {
                    line = line.substring(0, ind).trim();
                    lines.set(i, line);
                }
            }
        }
        // Removes the last word, and whatever follows it, from each marked sentence, e.g. "Name
        // e12" becomes "Name".
        if (!trailingSpaceLines.isEmpty()) {
            for (int i : trailingSpaceLines) {
                String line = lines.get(i);
                int ind = line.lastIndexOf(' ');
                if (ind != -1) {
                    line = line.substring(0, ind).trim();
                    lines.set(i, line);
                }
            }
        }
        // The main text is rebuilt with `joinSentences` from `lines`, `usedLines` and the reusable
        // `buffer`.
        text = TextUtils2.joinSentences(lines, usedLines, buffer);
        // A fully quoted text loses its outer quotes. When only the start is quoted, the first
        // quoted span's contents and the remainder are joined after trimming each.
        if (!this.text.isEmpty()) {
            if (this.text.charAt(0) == '"') {
                if (this.text.charAt(this.text.length() - 1) == '"') {
                    this.text = this.text.substring(1, this.text.length() - 1).trim();
                } else {
                    int ind2 = this.text.indexOf('"', 1);
                    if (ind2 != -1) {
                        this.text = this.text.substring(1, ind2).trim() + this.text.substring(ind2 + 1).trim();
                    }
                }
            }
        }
        // Same unwrapping for guillemets, done after the straight-quote step.
        if (!this.text.isEmpty()) {
            if (this.text.charAt(0) == '«') {
                if (this.text.charAt(this.text.length() - 1) == '»') {
                    this.text = this.text.substring(1, this.text.length() - 1).trim();
                } else {
                    int ind2 = this.text.indexOf('»', 1);
                    if (ind2 != -1) {
                        this.text = this.text.substring(1, ind2).trim() + this.text.substring(ind2 + 1).trim();
                    }
                }
            }
        }
        // A single trailing dash is removed, so "Show -" becomes "Show".
        if (this.text.length() > 0) {
            if (this.text.charAt(this.text.length() - 1) == '-') {
                this.text = this.text.substring(0, this.text.length() - 1).trim();
            }
        }
        // Every trailing period is removed, trimming after each one, so "Show.." becomes "Show".
        while (!this.text.isEmpty() && this.text.charAt(this.text.length() - 1) == '.') {
            this.text = this.text.substring(0, this.text.length() - 1).trim();
        }
        // `equalsIgnoreCase(null)` is false, so a null title is left as it is.
        if (this.text.equalsIgnoreCase(title)) {
            title = null;
        }
    }

    /**
     * Needs a line containing " серия", because the number is taken from the text before it. The
     * subtitle is the span between the first and last '"'. Without a quoted span, the whole line
     * is used unless it starts with a digit.
     */
    public final void parseSeriesLine(String line) {
        int ofs = line.indexOf('"');
        int pos = line.lastIndexOf('"');
        if (ofs == -1 || pos == -1 || ofs >= pos) {
            char ch0 = line.charAt(0);
            if (ch0 < '0' || ch0 > '9') {
                title = line;
            }
        } else {
            kind = defaultKind;
            title = line.substring(ofs + 1, pos);
        }
        // "12-я" and "12я" both become "12". The trailing digit run is then read, so "Part 12"
        // gives episode 12. When every character is a digit, `pos` ends at -1 and the whole string
        // is used.
        String number = line.substring(0, line.indexOf(" серия"));
        if (number.endsWith("-я")) {
            number = number.substring(0, number.length() - 2);
        } else if (number.length() >= 2 && number.charAt(number.length() - 1) == 'я' && TextUtils2.isAsciiDigit(number.charAt(number.length() - 2))) {
            number = number.substring(0, number.length() - 1);
        }
        if (!number.isEmpty() && TextUtils2.isAsciiDigit(number.charAt(number.length() - 1))) {
            for (pos = number.length() - 1; pos >= 0; pos--) {
                char ch = number.charAt(pos);
                if (ch < '0' || ch > '9') {
                    break;
                }
            }
            kind = defaultKind;
            number = number.substring(pos + 1);
            episode = TextUtils2.parseIntOrDefault(number, 0);
        }
        // Runs only when no subtitle was set, as with "2 серия - Pilot". `splitOn` fills `tokens`
        // using '-', and if its last token begins with a space it becomes the trimmed title
        // "Pilot".
        if (title == null && line.indexOf('-') > 0) {
            TextUtils2.splitOn(line, '-', tokens);
            if (tokens.size() >= 1) {
                String lastToken = tokens.get(tokens.size() - 1);
                if (lastToken.startsWith(" ")) {
                    title = lastToken.trim();
                }
            }
        }
    }

    /**
     * `type` is the caller's type code. It picks `defaultKind` and is used as the media type when
     * parsing yields no kind.
     */
    public void sync(Object item, int type) {
        // Reset so a still-zero `kind` after `parse` means no kind was recognised.
        kind = 0;
        // kind used for episode hints when the text gives none of its own
        defaultKind = 3;
        // Types 1 and 2 give 2, and types 3 to 5 keep their own value. Any other type, such as 7,
        // leaves the default of 3.
        switch (type) {
            case 1:
            case 2:
                defaultKind = 2;
                break;
            case 3:
                defaultKind = 3;
                break;
            case 4:
                defaultKind = 4;
                break;
            case 5:
                defaultKind = 5;
                break;
        }
        boolean player = false;
        // A `MediaItem` supplies title, episode title, episode and season, but no age rating. An
        // `EpgRecord` also supplies its `rank` as the age rating.
        if (item instanceof MediaItem) {
            player = true;
            MediaItem media = ((MediaItem) item);
            text = media.title;
            title = media.episodeTitle;
            episode = media.episode;
            season = media.season;
        } else if (item instanceof EpgRecord) {
            EpgRecord rec = (EpgRecord) item;
            text = rec.title;
            title = rec.subtitle;
            episode = rec.episode;
            season = rec.season;
            ageRating = rec.rank;
        }
        // Cleared here because `parse` only appends to it.
        labels.clear();
        // Any exception from `parse` is handed to `noOpThrowable`, and the write-back below still
        // runs with whatever fields were set before it.
        try {
            parse();
        } catch (Exception ex) {
            TextUtils2.noOpThrowable(ex);
        }
        // Used only when parsing gave no kind; the description's prefix decides.
        if (player && kind == 0) {
            // A description starting with "Фильм " gives kind 1, and one starting with "Сериал "
            // gives kind 2. Any other description leaves kind 0.
            String info = ((MediaItem) item).getDescription();
            if (info != null) {
                if (info.startsWith("Фильм ")) {
                    kind = 1;
                } else if (info.startsWith("Сериал ")) {
                    kind = 2;
                }
            }
        }
        // `originalTitle` gets the cleaned text only when it is non-empty and differs from the
        // stored title, otherwise null. The type is the parsed kind, or the caller's type when no
        // kind was found.
        if (player) {
            MediaItem media = ((MediaItem) item);
            media.originalTitle = !media.title.equals(text) && !text.isEmpty() ? text : null;
            media.setType(kind != 0 ? kind : type);
            media.season = season;
            media.episode = episode;
            media.episodeTitle = title;
        } else if (item instanceof EpgRecord) {
            EpgRecord rec = (EpgRecord) item;
            rec.title = text.isEmpty() ? rec.title : text;
            rec.season = season;
            rec.episode = episode;
            rec.subtitle = title;
            rec.rank = ageRating;
            if (kind != 0) {
                String categoryValue = EpgRepository.categoryName(kind);
                if (categoryValue != null && !labels.contains(categoryValue)) {
                    labels.add(categoryValue);
                }
            }
            if (!labels.isEmpty()) {
                List<String> categories = rec.getCategories();
                for (String value : labels) {
                    categories = rec.addIfAbsent(categories, value);
                }
                rec.categories = categories;
            }
        }
    }
}
