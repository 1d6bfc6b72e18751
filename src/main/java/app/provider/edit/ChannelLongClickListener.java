/*
 * Long-click listener for a guide item that shows it in the adapter's description when
 * selectOnFocus is false, the same case ChannelFocusChangeListener covers on focus.
 */
package app.provider.edit;

import android.view.View;

import app.browse.model.MediaItem;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final TvGuideView.ChannelEpgAdapter listener;
    public final boolean selectOnFocus;
    public final MediaItem item;

    public ChannelLongClickListener(TvGuideView.ChannelEpgAdapter channelEpgAdapter, boolean z, MediaItem mediaItem) {
        this.listener = channelEpgAdapter;
        this.selectOnFocus = z;
        this.item = mediaItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Both branches return true, so the long click is always consumed, even when nothing is
        // shown.
        if (!this.selectOnFocus) {
            this.listener.description.showItem(this.item);
            return true;
        }
        return true;
    }
}
