/*
 * Holds one shared EnumSet of six ChannelCategory values; only the reference is final, so a change
 * to the set is seen by every reader.
 */
package app.channels;

import java.util.EnumSet;

import app.playback.ChannelCategory;

public final class DefaultCategorySet {
    public static final EnumSet<ChannelCategory> categories = EnumSet.of(
            ChannelCategory.Adult, ChannelCategory.Games, ChannelCategory.Music, ChannelCategory.News,
            ChannelCategory.All, ChannelCategory.Radio);
}
