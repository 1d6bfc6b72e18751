/*
 * Three-way comparisons for mixed browse lists of tags, channels, media items and tree nodes; each
 * function takes one typed item and any other object. Each result is built as a chain of
 * tie-breakers, and the next key is used only while the result is still zero. Channels sort ahead
 * of tags and media items, other pairs of unlike types compare by title, and unknown types tie.
 * The shared sortMode picks some of the keys, and several keys are read live from TaskScheduler2's
 * stores.
 */
package app.util2;

import app.browse.model.CategoryEntry;
import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.browse.model.TreeNode;
import app.channels.MetaStore;
import app.channels.TaskScheduler2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Comparison functions for sorting list items.
 */
public final class ItemComparatorsKt {

  /**
   * Read by both compareItems and compareChannels, and volatile so that a change made on one
   * thread is seen by comparisons on others. compareChannels handles modes 0 to 3, and
   * compareItems only reacts to 1.
   */
  public static volatile int sortMode = 0;

  public static final int compareItems(Tag first, Object second) {
    Intrinsics.checkParameterIsNotNull(first, "first");
    Intrinsics.checkParameterIsNotNull(second, "second");
    int d = 0;
    if (second instanceof Tag) {
      Tag t = (Tag) second;
      int a1 = first.getSortOrder();
      int a2 = t.getSortOrder();
      // A higher sortOrder sorts first, and two zeros tie. With a1 = 0 and a2 = 5 the result is 1,
      // so the first tag goes after.
      d = (a1 == 0 && a2 == 0) ? 0 : a1 < a2 ? 1 : a1 > a2 ? -1 : 0;
      if (d == 0 && sortMode == 1) {
        // Only in mode 1 do ranks break the tie, in ascending order.
        d = Intrinsics.compare(first.rank, t.rank);
      }
      // Category view counts come from the database. Apart from the below -0.5 group, larger
      // counts sort first.
      if (d == 0) {
        double score1 = TaskScheduler2.INSTANCE.getDbTasks().getCategoryViews(first.getName());
        double score2 = TaskScheduler2.INSTANCE.getDbTasks().getCategoryViews(t.getName());
        // Items scored below -0.5 come before all others
        d = score1 < -0.5 ? (score2 < -0.5 ? Double.compare(score2, score1) : -1) : score2 < -0.5 ? 1 : Double.compare(score2, score1);
      }
      if (d == 0) {
        d = Intrinsics.compare(first.getType().priority, t.getType().priority);
      }
      if (d == 0) {
        String name = first.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "first.name");
        String otherName = t.getName();
        Intrinsics.checkExpressionValueIsNotNull(otherName, "second.name");
        d = StringsKt.compareTo(name, otherName, true);
      }
      if (d != 0) return d;
      // This is reached only on a full tie. A tag that is not a CategoryEntry counts as having no
      // filter, and a missing filter sorts before a present one.
      CategoryEntry catFirst = first instanceof CategoryEntry ? (CategoryEntry) first : null;
      String compareTo1 = catFirst != null ? catFirst.filter : null;
      CategoryEntry catSecond = second instanceof CategoryEntry ? (CategoryEntry) second : null;
      String compareTo2 = catSecond != null ? catSecond.filter : null;
      if (compareTo1 == null && compareTo2 == null) return 0;
      if (compareTo1 == null) return -1;
      if (compareTo2 == null) return 1;
      d = compareTo1.toLowerCase().compareTo(compareTo2.toLowerCase());
    } else if (second instanceof MediaItem) {
      String name = first.getName();
      Intrinsics.checkExpressionValueIsNotNull(name, "first.name");
      MediaItem mediaItem = (MediaItem) second;
      String displayTitle = mediaItem.getDisplayTitle();
      Intrinsics.checkExpressionValueIsNotNull(displayTitle, "second.baseName");
      d = StringsKt.compareTo(name, displayTitle, true);
    } else if (second instanceof TreeNode) {
      String name = first.getName();
      Intrinsics.checkExpressionValueIsNotNull(name, "first.name");
      TreeNode treeNode = (TreeNode) second;
      d = StringsKt.compareTo(name, treeNode.data.title, true);
    } else if (second instanceof Channel) {
      // A tag always sorts after a channel. Any other type of second leaves the result at 0.
      d = 1;
    }
    return d;
  }

  /**
   * Non-channel items all sort after the channel, except unknown types, which tie. Between two
   * channels the keys are stored order, favourite status, the sortMode key, name ignoring case,
   * then sortOrder ascending.
   */
  public static final int compareChannels(Channel me, Object other) {
    Intrinsics.checkParameterIsNotNull(me, "me");
    Intrinsics.checkParameterIsNotNull(other, "other");
    if (!(other instanceof Channel)) {
      if (other instanceof MediaItem) {
        return -1;
      }
      if (other instanceof CategoryEntry) {
        return -1;
      }
      return other instanceof TreeNode ? -1 : 0;
    }
    Integer order = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(me).getOrder();
    // A channel with no stored order counts as Integer.MAX_VALUE, so any channel with an order
    // comes first.
    int intValue = order != null ? order.intValue() : Integer.MAX_VALUE;
    MetaStore metaStore = TaskScheduler2.INSTANCE.getAnalyticsTasks();
    Integer order2 = metaStore.getMeta((Channel) other).getOrder();
    int a = Intrinsics.compare(intValue, order2 != null ? order2.intValue() : Integer.MAX_VALUE);
    if (a == 0) {
      boolean c = TaskScheduler2.INSTANCE.getDbTasks().isFavorite(me.getId());
      boolean c2 = TaskScheduler2.INSTANCE.getDbTasks().isFavorite(((Channel) other).getId());
      // Favourites come first: me a favourite and other not gives -1, the reverse gives 1, and
      // equal status ties.
      a = (!c || c2) ? (!c2 || c) ? 0 : 1 : -1;
    }
    Channel ch = (Channel) other;
    if (a == 0) {
      switch (sortMode) {
        case 0:
          Double score = me.score;
          // Mode 0 sorts by views with the larger first, since the arguments are swapped below. A
          // channel's own score, when set, replaces its stored view count.
          double b1 = score != null ? score : TaskScheduler2.INSTANCE.getDbTasks().getChannelViews(me.getId());
          Double score2 = ch.score;
          if (score2 == null) {
            score2 = TaskScheduler2.INSTANCE.getDbTasks().getChannelViews(ch.getId());
          }
          a = Double.compare(score2, b1);
          break;
        case 1:
          a = Intrinsics.compare(me.sortOrder, ch.sortOrder);
          break;
        case 2:
          a = StringsKt.compareTo(me.getName(), ch.getName(), true);
          break;
        case 3:
          int a1 = TaskScheduler2.INSTANCE.getDbTasks().getChannelNumber(me);
          int a2 = TaskScheduler2.INSTANCE.getDbTasks().getChannelNumber(ch);
          // Mode 3 puts positive numbers first, in ascending order. For example, 5 vs 0 gives -1,
          // 0 vs 3 gives 1, and 5 vs 8 gives -3; two non-positive numbers tie.
          a = a1 <= 0 || a2 > 0 ? (a1 > 0 || a2 <= 0) ? (a1 <= 0 || a2 <= 0) ? 0 : a1 - a2 : 1 : -1;
          break;
        default:
          break;
      }
    }
    if (a == 0) {
      a = StringsKt.compareTo(me.getName(), ch.getName(), true);
    }
    if (a == 0) {
      a = Intrinsics.compare(me.sortOrder, ch.sortOrder);
    }
    return a;
  }

  /**
   * Media items order by display title ignoring case, then season, episode and start time, all
   * ascending. Against a category entry or tree node only titles are compared, a channel always
   * sorts first, and other types tie.
   */
  public static final int compareArchives(MediaItem archive, Object other) {
    Intrinsics.checkParameterIsNotNull(archive, "archive");
    Intrinsics.checkParameterIsNotNull(other, "other");
    if (other instanceof MediaItem) {
      String displayTitle = archive.getDisplayTitle();
      Intrinsics.checkExpressionValueIsNotNull(displayTitle, "archive.baseName");
      MediaItem otherItem = (MediaItem) other;
      String displayTitle2 = otherItem.getDisplayTitle();
      Intrinsics.checkExpressionValueIsNotNull(displayTitle2, "other.baseName");
      int a = StringsKt.compareTo(displayTitle, displayTitle2, true);
      if (a == 0) {
        a = Intrinsics.compare(archive.season, otherItem.season);
      }
      if (a == 0) {
        a = Intrinsics.compare(archive.episode, otherItem.episode);
      }
      if (a == 0) {
        long start1 = archive.startTime;
        long start2 = otherItem.startTime;
        a = start1 < start2 ? -1 : start1 == start2 ? 0 : 1;
      }
      return a;
    }
    if (other instanceof CategoryEntry) {
      String displayTitle3 = archive.getDisplayTitle();
      Intrinsics.checkExpressionValueIsNotNull(displayTitle3, "archive.baseName");
      String name = ((CategoryEntry) other).getName();
      Intrinsics.checkExpressionValueIsNotNull(name, "other.name");
      return StringsKt.compareTo(displayTitle3, name, true);
    }
    if (other instanceof Channel) {
      return 1;
    }
    if (!(other instanceof TreeNode)) {
      return 0;
    }
    String displayTitle4 = archive.getDisplayTitle();
    Intrinsics.checkExpressionValueIsNotNull(displayTitle4, "archive.baseName");
    return StringsKt.compareTo(displayTitle4, ((TreeNode) other).data.title, true);
  }
}
