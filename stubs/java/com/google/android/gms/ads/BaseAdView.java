// Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads; not served by any registry): a
// plain stand-in, an empty view group that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    BaseAdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
        // There is no ad service here: nothing is loaded and the view stays empty.
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
