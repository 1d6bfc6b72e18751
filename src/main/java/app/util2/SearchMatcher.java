/*
 * Provides case-insensitive substring matching of search terms against text, media items and the
 * program tree, plus an edit distance helper. containsMatch is the base test, and matchesMetadata
 * applies it to guide categories, actors and directors. matchesArchive and collectShows build on
 * both. The static wrappers take the singleton as an explicit argument and forward to the instance
 * methods the collectors rely on.
 */
package app.util2;

import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.browse.model.NodeKind;
import app.browse.model.TreeNode;

import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class SearchMatcher {
    public static final SearchMatcher INSTANCE = new SearchMatcher();

    /**
     * Forwards to containsMatch; the channel search calls it with channel names and current
     * program titles.
     */
    public static final boolean matchesAnyName(SearchMatcher searchMatcher, List<String> list, String str) {
        return searchMatcher.containsMatch(list, str);
    }

    /** Levenshtein distance between the two sequences. */
    public static final int editDistance(CharSequence charSequence, CharSequence charSequence2) {
        if (charSequence == null) {
            Intrinsics.checkParameterIsNotNull(charSequence, "lhs");
            throw null;
        } else if (charSequence2 != null) {
            // Only two rows of the table are kept, each lhs.length()+1 long. numArr is the
            // previous row and numArr2 the row being filled, so memory grows with lhs only.
            int length = charSequence.length() + 1;
            int length2 = charSequence2.length() + 1;
            Integer[] numArr = new Integer[length];
            for (int i = 0; i < length; i++) {
                numArr[i] = Integer.valueOf(i);
            }
            Integer[] numArr2 = new Integer[length];
            for (int i2 = 0; i2 < length; i2++) {
                numArr2[i2] = 0;
            }
            // Each pass handles one rhs character and then swaps the rows, leaving the finished
            // row in numArr. Tracing lhs "ab" against rhs "b": the first row is [0,1,2], and the
            // pass gives [1,1,1] because a to b costs 1 and b to b is free, so the result is 1. An
            // empty rhs skips the loop and returns lhs.length().
            for (int i3 = 1; i3 < length2; i3++) {
                numArr2[0] = Integer.valueOf(i3);
                for (int i4 = 1; i4 < length; i4++) {
                    int intValue = charSequence.charAt(i4 + -1) == charSequence2.charAt(i3 + -1) ? 0 : 1;
                    int intValue2 = numArr[i4 - 1].intValue() + intValue;
                    int intValue3 = numArr[i4].intValue() + 1;
                    int intValue4 = numArr2[i4 - 1].intValue() + 1;
                    numArr2[i4] = Integer.valueOf(Math.min(Math.min(intValue3, intValue4), intValue2));
                }
                Integer[] numArr4 = numArr2;
                numArr2 = numArr;
                numArr = numArr4;
            }
            return numArr[length - 1].intValue();
        } else {
            Intrinsics.checkParameterIsNotNull(charSequence2, "rhs");
            throw null;
        }
    }

    /**
     * Returns true at the first term for which TextUtils2.containsIgnoreCase(str, term) is true. An empty list always
     * gives false.
     */
    public final boolean containsMatch(List<String> list, String str) {
        Collection<String> collection = list;
        if (!(collection instanceof Collection) || !collection.isEmpty()) {
            for (String term : collection) {
                if (TextUtils2.containsIgnoreCase(str, term)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries categories, then actors, then directors, and stops at the first hit; a null or empty
     * list is skipped. The record itself must be non-null, which matchesArchive checks before
     * calling.
     */
    public final boolean matchesMetadata(List<String> list, EpgRecord epgRecord) {
        if (epgRecord.getCategories() != null && !epgRecord.getCategories().isEmpty()) {
            for (String category : epgRecord.getCategories()) {
                if (containsMatch(list, category)) {
                    return true;
                }
            }
        }
        if (epgRecord.getActors() != null && !epgRecord.getActors().isEmpty()) {
            for (String actor : epgRecord.getActors()) {
                if (containsMatch(list, actor)) {
                    return true;
                }
            }
        }
        if (epgRecord.getDirectors() != null && !epgRecord.getDirectors().isEmpty()) {
            for (String director : epgRecord.getDirectors()) {
                if (containsMatch(list, director)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static entry point used by both term-list archive collectors.
     */
    public static final boolean matchesAnyArchive(SearchMatcher searchMatcher, List<String> list, MediaItem mediaItem) {
        return searchMatcher.matchesArchive(list, mediaItem);
    }

    /**
     * Tries the display title, then the episode title, the description and the source record. A null
     * source is skipped.
     */
    public final boolean matchesArchive(List<String> list, MediaItem mediaItem) {
        if (containsMatch(list, mediaItem.getDisplayTitle())) {
            return true;
        }
        if (containsMatch(list, mediaItem.episodeTitle)) {
            return true;
        }
        if (containsMatch(list, mediaItem.getDescription())) {
            return true;
        }
        EpgRecord epgRecord = mediaItem.source;
        if (epgRecord != null && matchesMetadata(list, epgRecord)) {
            return true;
        }
        return false;
    }

    /** Adds matching shows below the node, descending into non-adult groups, up to 100 entries. */
    public final void collectShows(HashSet<TreeNode> hashSet, List<String> list, TreeNode treeNode) {
        // The cap is checked on entry and after each add or recursive call, so this method never
        // grows the set past 100.
        if (hashSet.size() < 100) {
            for (TreeNode treeNode2 : treeNode.children) {
                if (treeNode2.kind == NodeKind.Show) {
                    if (containsMatch(list, treeNode2.data.title) || matchesMetadata(list, treeNode2.data)) {
                        // Because the set is a HashSet, a node that is already present does not
                        // raise the count.
                        hashSet.add(treeNode2);
                        // This ends the current level. The caller's loop then stops after the
                        // recursive call returns.
                        if (hashSet.size() >= 100) {
                            return;
                        }
                    }
                } else if (!treeNode2.children.isEmpty() && treeNode2.kind != NodeKind.GroupAdult) {
                    Intrinsics.checkExpressionValueIsNotNull(treeNode2, "child");
                    collectShows(hashSet, list, treeNode2);
                    if (hashSet.size() >= 100) {
                        return;
                    }
                }
            }
        }
    }
}
