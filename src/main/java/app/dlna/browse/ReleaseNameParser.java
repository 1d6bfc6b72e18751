/*
 * Rewrites this node's own data from a release-style title. parse reads data.title, normalizes the
 * separators, drops quality tags and writes back a cleaned title along with the season, the
 * episode, a year (stored in ageRating) and any trailing words (stored in subtitle). Words before
 * a season or episode marker form the title, and words after one go to the subtitle. Only the
 * first split part is read word by word; later parts are checked only for a year.
 */
package app.dlna.browse;

import app.browse.model.NodeKind;
import app.browse.model.TreeNode;
import app.util.TextUtils2;
import app.util2.TimeUtils;

import java.util.ArrayList;

import kotlin.text.StringsKt;

/**
 * Tree node that splits a release-style title into title words, season, episode, year and
 * trailing words, skipping the {@link QualityTags}.
 */
public final class ReleaseNameParser extends TreeNode {

    public String rawName;
    public String sourceName;
    public transient Object cachedValue;
    public Object extra;


    //region Dynamic

    public ReleaseNameParser(TreeNode parent, NodeKind type) {
        super(parent, type);
    }

    //endregion


    //region Extensions

    public final void parse() {
        int year = 0;
        // set once a season/episode marker was found after the first word
        boolean afterDescription = false;
        final String title = data.title;
        // Dots and underscores become spaces, then hyphens become underscores. Because underscores
        // are replaced first, hyphens survive as underscores: "Show.Name.S01E02.WEB-DL" becomes
        // "Show Name S01E02 WEB_DL", and "web_dl" then matches a quality tag.
        final String alternateTitle = StringsKt.replace(StringsKt.replace(StringsKt.replace(title, '.', ' ', false), '_', ' ', false), '-', '_', false);
        final StringBuilder _title = new StringBuilder(50);
        final StringBuilder _tags = new StringBuilder(50);

        final ArrayList<String> sentences = new ArrayList<>(5);
        TextUtils2.splitTopLevel(alternateTitle, sentences);
        final ArrayList<String> words = new ArrayList<>();
        TextUtils2.splitWords(sentences.get(0), words);
        final int wordsCount = words.size();
        for (int wi = 0; wi < wordsCount; wi++) {
            final String word = words.get(wi);
            // Tags are lowercased before the lookup, so "720P" and "x264" are both skipped.
            if (QualityTags.tags.contains(word.toLowerCase())) continue;

            // sNN
            if (word.length() == 3 && Character.toLowerCase(word.charAt(0)) == 's' && TextUtils2.isAsciiDigit(word.charAt(1)) && TextUtils2.isAsciiDigit(word.charAt(2))) {
                data.season = TextUtils2.parseIntOrDefault(word.substring(1, word.length()), 0);
                // A marker at index 0 does not set the flag, so the words after it still go into
                // the title.
                if (wi > 0) afterDescription = true;
            // eNN
            } else if (word.length() == 3 && Character.toLowerCase(word.charAt(0)) == 'e' && TextUtils2.isAsciiDigit(word.charAt(1)) && TextUtils2.isAsciiDigit(word.charAt(2))) {
                data.episode = TextUtils2.parseIntOrDefault(word.substring(1, word.length()), 0);
                if (wi > 0) afterDescription = true;
            // sNNeNN
            } else if (word.length() == 6 && Character.toLowerCase(word.charAt(0)) == 's' && Character.toLowerCase(word.charAt(3)) == 'e' && TextUtils2.isAsciiDigit(word.charAt(1)) && TextUtils2.isAsciiDigit(word.charAt(4))) {
                data.season = TextUtils2.parseIntOrDefault(word.substring(1, 3), 0);
                data.episode = TextUtils2.parseIntOrDefault(word.substring(4, 6), 0);
                if (wi > 0) afterDescription = true;
            // sNNeNNeNN: the episode range is appended to the subtitle
            } else if (word.length() == 9
                    && Character.toLowerCase(word.charAt(0)) == 's'
                    && Character.toLowerCase(word.charAt(3)) == 'e'
                    && Character.toLowerCase(word.charAt(6)) ==  'e'
                    && TextUtils2.isAsciiDigit(word.charAt(1))
                    && TextUtils2.isAsciiDigit(word.charAt(2))
                    && TextUtils2.isAsciiDigit(word.charAt(4))
                    && TextUtils2.isAsciiDigit(word.charAt(5))
                    && TextUtils2.isAsciiDigit(word.charAt(7))
                    && TextUtils2.isAsciiDigit(word.charAt(8))) {

                data.season = TextUtils2.parseIntOrDefault(word.substring(1, 3), 0);
                data.episode = TextUtils2.parseIntOrDefault(word.substring(4, 6), 0);
                // For "S01E02E03" this sets season 1 and episode 2 and appends "E02E03". That
                // value is replaced at the end if any trailing words were collected.
                data.subtitle += word.substring(3);
                if (wi > 0) afterDescription = true;
            } else if (wi > 0 && _title.length() > 0 && word.length() == 4 && TextUtils2.isNumeric(word) && TimeUtils.isValidYear(year = TextUtils2.parseIntOrDefault(word, 0))) {
                data.ageRating = year;
            } else {
                // For "Show Name S01E02 Pilot Part", "Pilot Part" lands here and becomes the
                // subtitle, while "Show Name" becomes the title.
                if (_title.length() > 0 && afterDescription) {
                    if (_tags.length() > 0) _tags.append(' ');
                    _tags.append(word);
                } else {
                    if (_title.length() > 0) _title.append(' ');
                    _title.append(word);
                }
            }
        }
        final int sentencesCount = sentences.size();
        // Each valid four-digit year found here overwrites any year taken from the words, so the
        // last one wins.
        for (int si = 1; si < sentencesCount; si++) {
            final String sentence = sentences.get(si);
            if (sentence.length() == 4 && TextUtils2.isNumeric(sentence)
            && TimeUtils.isValidYear(year = TextUtils2.parseIntOrDefault(sentence, 0))) {
                data.ageRating = year;
            }
        }
        data.title = _title.toString();
        // The subtitle is left as it was when no trailing words were found.
        if (_tags.length() > 0) {
            data.subtitle = _tags.toString();
        }
    }

    //endregion
}
