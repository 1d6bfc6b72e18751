/*
 * Comparator over PlayerMenuDialog.Entry items, looking up each entry's key in
 * PlayerMenuDialog.getPositions(); INSTANCE is a shared, stateless instance.
 */
package app.player.dialogs;

import java.util.Comparator;

public final class ChannelPositionComparator<T> implements Comparator<T> {
    public static final ChannelPositionComparator INSTANCE = new ChannelPositionComparator<>();

    // Higher stored positions sort first
    @Override
    public int compare(T p1, T p2) {
        Integer i1 = (Integer) PlayerMenuDialog.getPositions().get(((PlayerMenuDialog.Entry) p1).key);
        // A key with no stored position counts as 0. For example, an entry at 5 sorts before an
        // unstored one, and an entry at -2 sorts after it.
        int i2 = (i1 == null) ? 0 : i1.intValue();
        Integer i4 = (Integer) PlayerMenuDialog.getPositions().get(((PlayerMenuDialog.Entry) p2).key);
        int i3 = (i4 == null) ? 0 : i4.intValue();
        return (i2 > i3) ? -1 : ((i3 > i2) ? 1 : 0);
    }
}
