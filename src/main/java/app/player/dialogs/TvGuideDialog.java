/*
 * Full-screen TV guide dialog with id 5. After the base setup it finds the list, description,
 * category and root views in its layout. It hands these to a TvGuideView along with the live-mode
 * flag, the tag and two callbacks built from this dialog. The hide button gets a
 * DismissClickListener3 and is hidden outside touch mode. Only key code 18 is reported through
 * consumesKey.
 */
package app.player.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.provider.edit.TvGuideView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

public final class TvGuideDialog extends BaseDialog {
    
    public final boolean liveMode;
    public final Tag channel;
    public final Function2<Channel, Tag, Unit> onOpenLive;
    
    public TvGuideDialog(boolean liveMode, Tag channel, Function2<? super Channel, ? super Tag, Unit> onOpenLive) {
        super(5);
        this.liveMode = liveMode;
        this.channel = channel;
        // The cast drops the wildcard bounds; any function accepting a Channel and a Tag fits.
        this.onOpenLive = (Function2<Channel, Tag, Unit>) onOpenLive;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.tv_guide_screen;
    }
    
    @Override
    public boolean consumesKey(int keyCode) {
        return keyCode == 18;
    }
    
    @Override
    public void setupDialog(Activity activity) {
        super.setupDialog(activity);
    
        View findViewById = getDialog().findViewById(R.id.tv_guide_list);
        LinearLayout listLayout = (LinearLayout) findViewById;
    
        findViewById = getDialog().findViewById(R.id.tv_guide_desc);
        ShowDescriptionView descView = (ShowDescriptionView) findViewById;
    
        findViewById = getDialog().findViewById(R.id.tv_guide_category_selection);
        TextView categoryView = (TextView) findViewById;
    
        findViewById = getDialog().findViewById(R.id.tv_guide_screen_root);
        FrameLayout screenRoot = (FrameLayout) findViewById;
    
        View hideButton = getDialog().findViewById(R.id.hide_button);
        if (hideButton != null) {
            hideButton.setOnClickListener(new DismissClickListener3(this));
        }
        // In touch mode the hide button stays visible; with key or trackball navigation it is
        // hidden.
        if (!listLayout.isInTouchMode()) {
            View hideButton2 = getDialog().findViewById(R.id.hide_button);
            if (hideButton2 != null) {
                hideButton2.setVisibility(View.GONE);
            }
        }
        // The TvGuideView is not kept in a field; it works only through the views and callbacks
        // passed to it.
        new TvGuideView(activity, listLayout, descView, categoryView, screenRoot, liveMode, channel, new ChannelCategoryAction(this),
                new ChannelSelectAction(this, activity));
        // The dialog is shown last, after the guide has bound its views.
        getDialog().show();
    }
}
