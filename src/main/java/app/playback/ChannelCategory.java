/*
 * A fixed set of channel categories, each carrying a priority number, a Material icon value and a
 * position number, all fixed in its constant declaration.
 */
package app.playback;

public enum ChannelCategory {
    /**
     * Constructor arguments run in the order priority, icon, position, so in Generic the 3 is the
     * priority and the 1 is the position.
     */
    Generic(3, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.PLAY_BOX_OUTLINE, 1),
    Movies(1, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.FILMSTRIP, 3),
    Children(5, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.BABY_BUGGY, 4),
    Music(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.MUSIC, 8),
    Adult(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.CUBE_UNFOLDED, 11),
    Information(3, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.NATURE_PEOPLE, 2),
    Sports(4, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.SOCCER, 5),
    Foreign(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.APPLE_SAFARI, 6),
    News(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.NEWSPAPER, 7),
    Games(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.GAMEPAD_VARIANT, 9),
    All(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.DOTS_HORIZONTAL_CIRCLE, 10),
    Radio(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.RADIO, 12),
    Favorite(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.STAR, 13),
    Recent(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.HISTORY, 14),
    New(0, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.ALERT_DECAGRAM, 1);
    
    /**
     * Values here run from 0 to 5, and most constants use 0, so priority alone does not tell most
     * categories apart.
     */
    public final int priority;
    public final net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue icon;
    /**
     * Position is not unique: Generic and New both use 1, so code that keys on position can see
     * two categories with the same value.
     */
    public final int position;

    private ChannelCategory(int priority, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue icon, int position) {
        this.priority = priority;
        this.icon = icon;
        this.position = position;
    }

    /**
     * Returns the same value as the public icon field.
     */
    public final net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue getIcon() {
        return this.icon;
    }
}
