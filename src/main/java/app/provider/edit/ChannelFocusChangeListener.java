/*
 * Focus listener for a guide item that shows the item in the adapter's description area when it
 * gains focus, unless selectOnFocus is set.
 */
package app.provider.edit;

import android.view.View;

import app.browse.model.MediaItem;

public final class ChannelFocusChangeListener implements View.OnFocusChangeListener {
    public final TvGuideView.ChannelEpgAdapter listener;
    public final boolean selectOnFocus;
    public final MediaItem item;

    public ChannelFocusChangeListener(TvGuideView.ChannelEpgAdapter channelEpgAdapter, boolean z, MediaItem mediaItem) {
        this.listener = channelEpgAdapter;
        this.selectOnFocus = z;
        this.item = mediaItem;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Losing focus does nothing, and with selectOnFocus true, focus never updates the
        // description here.
        if (z && !this.selectOnFocus) {
            this.listener.description.showItem(this.item);
        }
    }
}
