// Stand-in for material-icon-lib's MaterialDrawableBuilder (net.steamcrafted.materialiconlib; not served by
// any registry): a plain stand-in; IconValue holds the icons the app names, and each icon is drawn as a
// filled circle in the colour and alpha asked for.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class MaterialDrawableBuilder {

    public enum IconValue {
        ACCESS_POINT_NETWORK, ALERT_DECAGRAM, ALL_INCLUSIVE, ANDROID_DEBUG_BRIDGE, APPLE_SAFARI, ARCHIVE,
        ARROW_LEFT, BABY_BUGGY, CALENDAR_CLOCK, CAMERA_TIMER, CHECKBOX_BLANK_CIRCLE, CHECKBOX_BLANK_OUTLINE,
        CHECKBOX_MARKED_CIRCLE_OUTLINE, CHECKBOX_MARKED_OUTLINE, CHEVRON_DOWN, CLIPBOARD_CHECK_OUTLINE,
        CLOCK, CUBE_UNFOLDED, DATABASE_SEARCH, DOTS_HORIZONTAL, DOTS_HORIZONTAL_CIRCLE, EXIT_TO_APP,
        FILE_TREE, FILMSTRIP, FILTER_VARIANT, FOLDER_NETWORK, FOLDER_OPEN, FORMAT_COLOR_FILL,
        FORMAT_LIST_CHECKS, GAMEPAD_VARIANT, HISTORY, HUMAN_CHILD, LOGIN, MAP_MARKER, MUSIC, NATURE_PEOPLE,
        NEWSPAPER, PLAY_BOX_OUTLINE, PLAY_CIRCLE_OUTLINE, PLAY_PAUSE, POWER, PROFESSIONAL_HEXAGON, RADIO,
        REFRESH, REMOTE, SETTINGS, SETTINGS_OUTLINE, SOCCER, STAR, TABLE_COLUMN_WIDTH, TABLE_LARGE,
        TABLE_ROW_PLUS_AFTER, TELEVISION_BOX, TELEVISION_CLASSIC, TELEVISION_CLASSIC_OFF, TIMETABLE,
        VECTOR_DIFFERENCE_BA, VIDEO, VOLUME_HIGH, WINDOW_MAXIMIZE, WINDOW_RESTORE
    }

    private final Context context;
    private IconValue icon;
    private int color = Color.BLACK;
    private int alpha = 255;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MaterialDrawableBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public Drawable build() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAlpha(Color.alpha(color) * alpha / 255);
        return drawable;
    }
}
