/*
 * Shows a channel either as its logo or, when there is no image URL, as a short text abbreviation
 * of its name. It switches between an ImageView and a TextView taken from an inflated layout.
 * Logos load through Glide. Before a drawable or the text is shown, the pending Glide request on
 * the image is cleared so a late load cannot overwrite it. The view copies its parent's drawable
 * state, so its selector background follows the parent's focus and press.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.util.TextUtils2;

import app.browse.model.Channel;
import app.config.AppSettings;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class ChannelIconView extends FrameLayout {

    public final ImageView iconView;
    public final TextView nameView;
    public final View backHolder;

    public ChannelIconView(Context context) {
        this(context, null, 0);
    }

    public ChannelIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.channel_icon_view, this);

        // Context.getDrawable(int) needs API 21, so older devices keep the default background.
        if (Build.VERSION.SDK_INT >= 21) {
            setBackground(context.getDrawable(R.drawable.item_bg_selector_dark));
        }
        setDuplicateParentStateEnabled(true);

        View viewById = findViewById(R.id.channel_icon);
        iconView = (ImageView) viewById;

        View viewById2 = findViewById(R.id.channel_name);
        nameView = (TextView) viewById2;

        View viewById3 = findViewById(R.id.channel_bg_holder);
        backHolder = viewById3;

        // With the transparent-windows setting on, the holder's background becomes color 0, which
        // is fully transparent.
        if (AppSettings.TransparentWindows.isEnabled()) {
            View view = this.backHolder;
            view.setBackgroundColor(0);
        }
    }

    public final void setIconDrawable(Drawable icon) {
        MainApplication.AppAccessors accessors = MainApplication.accessors;
        Glide.with(MainApplication.AppAccessors.getInstance()).clear(iconView);

        iconView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.GONE);

        iconView.setImageDrawable(icon);
    }

    /**
     * Unlike setIconDrawable this skips clear(), since Glide's into() replaces any earlier request
     * on the same ImageView.
     */
    public final void loadIconUrl(String url) {
        iconView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.GONE);

        Glide.with(MainApplication.AppAccessors.getInstance()).load(url).apply(com.bumptech.glide.request.RequestOptions.centerInsideTransform()).into(iconView);
    }

    /**
     * A non-null imageUrl takes the Glide path. A null one switches to the text abbreviation.
     */
    public final void setChannel(Channel channel) {
        String imageUrl = channel.imageUrl;
        if (imageUrl != null) {
            iconView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);

            ImageView imageView = iconView;
            Glide.with(MainApplication.AppAccessors.getInstance()).load(channel.imageUrl).apply(com.bumptech.glide.request.RequestOptions.centerInsideTransform()).into(imageView);
            return;
        }

        MainApplication.AppAccessors accessors = MainApplication.accessors;
        // Clearing here keeps an earlier logo request, for example one made for a reused view,
        // from filling the icon after the text is shown.
        Glide.with(MainApplication.AppAccessors.getInstance()).clear(iconView);

        iconView.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);

        TextView textView = nameView;
        String name = channel.getName();

        // Abbreviation: first char, upper-case chars and first chars of words
        StringBuilder sb = new StringBuilder(5);
        // Characters for which TextUtils2.isWordSeparator is true are never kept. A lower-case character is kept only
        // right after one of them. toUpperCase(c) == c also holds for digits and punctuation, so
        // those are kept too. An empty name gives empty text. The capacity 5 is only a starting
        // size.
        int length = name.length();
        // Worked example, assuming no letter counts as a separator: "CNNi" keeps C, N and N and
        // drops i, because i is lower case and follows N, giving "CNN".
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                sb.append(name.charAt(i));
            } else {
                char charAt = name.charAt(i);
                if (!TextUtils2.isWordSeparator(charAt)) {
                    if (Character.toUpperCase(charAt) == charAt) {
                        sb.append(charAt);
                    } else if (Character.toLowerCase(charAt) == charAt && TextUtils2.isWordSeparator(name.charAt(i - 1))) {
                        sb.append(charAt);
                    }
                }
            }
        }
        String sb2 = sb.toString();
        textView.setText(sb2);
    }

    public final View getBackHolder() {
        return this.backHolder;
    }
}
