package app.playback;

/**
 * Each constant carries a priority, an icon and a position. Neither number is unique: New and
 * Generic share position 1, and many constants share priority 0.
 */
public enum ChannelCategory {
    Generic(3, g.b.a.a_2.b_2.PLAY_BOX_OUTLINE, 1),
    Movies(1, g.b.a.a_2.b_2.FILMSTRIP, 3),
    Children(5, g.b.a.a_2.b_2.BABY_BUGGY, 4),
    Music(0, g.b.a.a_2.b_2.MUSIC, 8),
    Adult(0, g.b.a.a_2.b_2.CUBE_UNFOLDED, 11),
    Information(3, g.b.a.a_2.b_2.NATURE_PEOPLE, 2),
    Sports(4, g.b.a.a_2.b_2.SOCCER, 5),
    Foreign(0, g.b.a.a_2.b_2.APPLE_SAFARI, 6),
    News(0, g.b.a.a_2.b_2.NEWSPAPER, 7),
    Games(0, g.b.a.a_2.b_2.GAMEPAD_VARIANT, 9),
    All(0, g.b.a.a_2.b_2.DOTS_HORIZONTAL_CIRCLE, 10),
    Radio(0, g.b.a.a_2.b_2.RADIO, 12),
    Favorite(0, g.b.a.a_2.b_2.STAR, 13),
    Recent(0, g.b.a.a_2.b_2.HISTORY, 14),
    New(0, g.b.a.a_2.b_2.ALERT_DECAGRAM, 1);
    
    public final int priority;
    public final g.b.a.a_2.b_2 icon;
    public final int position;

    private ChannelCategory(int priority, g.b.a.a_2.b_2 icon, int position) {
        this.priority = priority;
        this.icon = icon;
        this.position = position;
    }

    public final g.b.a.a_2.b_2 getIcon() {
        return this.icon;
    }
}
