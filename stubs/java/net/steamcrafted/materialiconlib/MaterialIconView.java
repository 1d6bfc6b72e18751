// Stand-in for material-icon-lib's MaterialIconView (net.steamcrafted.materialiconlib; not served by any
// registry): a plain stand-in, an ImageView that shows MaterialDrawableBuilder's placeholder for its icon,
// in the colour of the layout attribute materialIconColor when the app declares it (white otherwise).
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    private MaterialDrawableBuilder.IconValue icon;
    private int color = Color.WHITE;
    private int sizePx = -1;

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int colorAttr = context.getResources().getIdentifier("materialIconColor", "attr", context.getPackageName());
        if (attrs != null && colorAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {colorAttr}, defStyleAttr, 0);
            color = a.getColor(0, color);
            a.recycle();
        }
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        update();
    }

    public void setSizeResource(int dimenRes) {
        sizePx = getResources().getDimensionPixelSize(dimenRes);
        update();
    }

    private void update() {
        if (icon == null) {
            setImageDrawable(null);
            return;
        }
        ShapeDrawable drawable = (ShapeDrawable) MaterialDrawableBuilder.with(getContext()).setIcon(icon).setColor(color).build();
        if (sizePx > 0) {
            drawable.setIntrinsicWidth(sizePx);
            drawable.setIntrinsicHeight(sizePx);
        }
        setImageDrawable(drawable);
    }
}
