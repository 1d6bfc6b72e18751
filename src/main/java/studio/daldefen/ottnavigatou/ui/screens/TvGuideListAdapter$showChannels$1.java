/*
 * Vertical LinearLayoutManager for the TV guide list that refuses horizontal scrolling.
 */
package studio.daldefen.ottnavigatou.ui.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.provider.edit.TvGuideView;

public final class TvGuideListAdapter$showChannels$1 extends LinearLayoutManager {
    public TvGuideListAdapter$showChannels$1(TvGuideView tvGuideList, Context context, int vertical, boolean reverse) {
        super(context, vertical, reverse);
    }

    /**
     * Returning false stops the RecyclerView from scrolling sideways through this manager,
     * whatever orientation was passed in.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
