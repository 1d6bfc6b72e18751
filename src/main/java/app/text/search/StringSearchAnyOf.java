/*
 * Finds the earliest position at or after a start index where any of a list of strings occurs,
 * returning that position paired with the matched string's length, or null when nothing matches.
 * It is invoked with the text and the start index; a single delimiter matched case-sensitively
 * goes through indexOf, otherwise each position is scanned and the delimiters are tried in list
 * order.
 */
package app.text.search;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Finds the first of the given strings at or after the start index and
 * returns its index together with its length.
 */
public final class StringSearchAnyOf extends Lambda implements Function2 {

    public final List delimiters;
    public final boolean ignoreCase;

    public StringSearchAnyOf(List delimiters, boolean ignoreCase) {
        super(2);
        this.delimiters = delimiters;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public Object invoke(Object ob, Object obj2) {
        CharSequence charSequence = (CharSequence) ob;
        int startIndex = ((Number) obj2).intValue();
        Pair pair = null;
        if (charSequence == null) {
            Intrinsics.checkParameterIsNotNull(charSequence, "$receiver");
            throw null;
        }
        List strings = this.delimiters;
        boolean ignoreCase = this.ignoreCase;
        Pair pair2;
        search: {
            // With one delimiter and exact case, the library indexOf does the search instead of
            // the per-position scan.
            if (!ignoreCase && strings.size() == 1) {
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String delimiter = (String) strings.get(0);
                startIndex = StringsKt.indexOf(charSequence, delimiter, startIndex, false);
                if (startIndex >= 0) {
                    pair2 = new Pair(Integer.valueOf(startIndex), delimiter);
                } else {
                    pair2 = null;
                }
            } else {
                // A negative start is clamped to 0; a start past the text length gives an empty
                // range and a null result.
                if (startIndex < 0) {
                    startIndex = 0;
                }
                // The range runs to length inclusive, one past the last character, so an empty
                // delimiter can still match at the very end.
                IntProgression range = new IntRange(startIndex, charSequence.length());
                int last;
                int i;
                if (charSequence instanceof String) {
                    startIndex = range.getFirst();
                    last = range.getLast();
                    i = range.getStep();
                    if (i >= 0 ? startIndex <= last : startIndex >= last) {
                        while (true) {
                            // At each position the first delimiter in list order that matches
                            // wins, not the longest: for ["ab", "abc"] on "xabc" from 0, index 1
                            // matches "ab" and the result is (1, 2).
                            Iterator it = strings.iterator();
                            Object next = null;
                            while (it.hasNext()) {
                                Object next2 = it.next();
                                String str = (String) next2;
                                if (StringsKt.regionMatches(str, 0, (String) charSequence, startIndex, str.length(), ignoreCase)) {
                                    next = next2;
                                    break;
                                }
                            }
                            String str2 = (String) next;
                            if (str2 != null) {
                                pair2 = new Pair(Integer.valueOf(startIndex), str2);
                                break search;
                            }
                            // IntRange has step 1, so the scan advances one position at a time and
                            // stops after testing last.
                            if (startIndex == last) {
                                break;
                            }
                            startIndex += i;
                        }
                        pair2 = null;
                    } else {
                        pair2 = null;
                    }
                } else {
                    // Same scan for non-String text, using the CharSequence overload of
                    // regionMatches.
                    startIndex = range.getFirst();
                    last = range.getLast();
                    i = range.getStep();
                    if (i >= 0 ? startIndex <= last : startIndex >= last) {
                        while (true) {
                            Iterator it2 = strings.iterator();
                            Object next3 = null;
                            while (it2.hasNext()) {
                                Object next4 = it2.next();
                                String str3 = (String) next4;
                                if (StringsKt.regionMatches(str3, 0, charSequence, startIndex, str3.length(), ignoreCase)) {
                                    next3 = next4;
                                    break;
                                }
                            }
                            String str4 = (String) next3;
                            if (str4 != null) {
                                pair2 = new Pair(Integer.valueOf(startIndex), str4);
                                break search;
                            }
                            if (startIndex == last) {
                                break;
                            }
                            startIndex += i;
                        }
                        pair2 = null;
                    } else {
                        pair2 = null;
                    }
                }
            }
        }
        if (pair2 != null) {
            // Replaces the matched string with its length, so callers get (index, length).
            pair = new Pair(pair2.getFirst(), Integer.valueOf(((String) pair2.getSecond()).length()));
        }
        return pair;
    }
}
