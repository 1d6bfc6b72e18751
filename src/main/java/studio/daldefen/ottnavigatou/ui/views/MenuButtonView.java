/*
 * Button made of a Material icon and a text label, inflated into a horizontal LinearLayout by
 * initViews, which every constructor calls. The setters return this, so icon and label can be set
 * in one chain. setSelectedState dims and shrinks the icon when the button is not selected.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import studio.daldefen.ottnavigatou.R;

public class MenuButtonView extends LinearLayout {

    public TextView label;
    public MaterialIconView icon;

    public MenuButtonView(Context context) {
        super(context);
        initViews();
    }

    public MenuButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MenuButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public MenuButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * setTooltipText exists from API 26, so older devices get only the label. The String overload
     * sets no tooltip at all.
     */
    public MenuButtonView setIconAndTitleRes(MaterialDrawableBuilder.IconValue icon, int labelId) {
        this.icon.setIcon(icon);
        label.setText(labelId);
        if (Build.VERSION.SDK_INT >= 26)
            setTooltipText(getContext().getString(labelId));
        return this;
    }

    public MenuButtonView setIconAndTitle(MaterialDrawableBuilder.IconValue icon, String labelText) {
        this.icon.setIcon(icon);
        this.label.setText(labelText);
        return this;
    }

    public final void initViews() {
        inflate(getContext(), R.layout.menu_button_view, this);
        setOrientation(HORIZONTAL);

        icon = (MaterialIconView) findViewById(R.id.menu_button_icon);
        label = (TextView) findViewById(R.id.menu_button_text);
    }

    public void setSelectedState(boolean selected) {
        if (!selected) {
            icon.setAlpha(0.6f);
            icon.setSizeResource(R.dimen.menu_icon_width);
        } else {
            icon.setAlpha(0.9f);
            icon.setSizeResource(R.dimen.menu_icon_width_selected);
        }
    }
}
