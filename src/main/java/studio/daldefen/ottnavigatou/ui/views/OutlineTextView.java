/*
 * Draws outlined text by painting each frame twice: a stroke pass in the outline color, then the
 * normal fill pass in the original colors. Width and color come from the OutlineTextView
 * styleable, and a width of 0 falls back to the plain draw. drawingOutline is set around the color
 * swaps so that invalidate() ignores them.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import studio.daldefen.ottnavigatou.R;

public final class OutlineTextView extends AppCompatTextView {

    public final int outlineWidth;
    public final ColorStateList outlineColors;

    public boolean drawingOutline;

    public OutlineTextView(Context context) {
        this(context, null, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
        // Index 0 is the outline color, defaulting to the text color. Index 1 is its width in
        // pixels, defaulting to 0.
        int outlineColor = a.getColor(0, getCurrentTextColor());
        this.outlineWidth = a.getDimensionPixelSize(1, 0);

        ColorStateList valueOf = ColorStateList.valueOf(outlineColor);
        this.outlineColors = valueOf;

        a.recycle();
    }

    // Color changes while drawing the outline must not trigger a redraw
    @Override
    public void invalidate() {
        // Without this guard, each setTextColor inside onDraw would request another frame and the
        // view would keep redrawing.
        if (this.drawingOutline) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.outlineWidth == 0) {
            super.onDraw(canvas);
        } else {
            this.drawingOutline = true;
            ColorStateList originalTextColor = getTextColors();

            TextPaint paint = getPaint();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10.0F);
            setTextColor(this.outlineColors);
            paint.setStrokeWidth(this.outlineWidth);
            super.onDraw(canvas);
            // The stroke is centred on the glyph edges, so this fill pass covers its inner half
            // and only the outer half shows as the outline.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(originalTextColor);

            this.drawingOutline = false;
            super.onDraw(canvas);
        }
    }

}
