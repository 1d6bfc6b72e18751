/*
 * Lookup table from a ChannelCategory ordinal to a small case number, filled once in the static
 * block.
 */
package app.channels;

import app.playback.ChannelCategory;

// Maps ChannelCategory ordinals to switch case indexes.
public final class GroupSwitchMap {
    /**
     * Sized to cover every enum constant; categories other than Favorite, Recent, All and New keep
     * 0, which matches none of the cases 1 to 4.
     */
    public static final int[] $SwitchMap$app$playback$ChannelCategory = new int[ChannelCategory.values().length];

    static {
        $SwitchMap$app$playback$ChannelCategory[ChannelCategory.Favorite.ordinal()] = 1;
        $SwitchMap$app$playback$ChannelCategory[ChannelCategory.Recent.ordinal()] = 2;
        $SwitchMap$app$playback$ChannelCategory[ChannelCategory.All.ordinal()] = 3;
        $SwitchMap$app$playback$ChannelCategory[ChannelCategory.New.ordinal()] = 4;
    }
}
