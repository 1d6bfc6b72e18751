/*
 * Horizontal variant of the show description view. It inflates show_desc_view_h and, unlike the
 * base class, leaves the preview surface's size to that layout; when previews are enabled it only
 * sets the surface as a media overlay, makes it transparent and makes it visible.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import studio.daldefen.ottnavigatou.R;

public final class ShowDescriptionViewHor extends ShowDescriptionView {
    @Override
    public int getLayoutId() {
        return R.layout.show_desc_view_h;
    }

    @Override
    public void layoutPreview() {
        if (getVideoPreviewAllowed() && Boolean.TRUE.equals(getShowVideoPreview())) {
            SurfaceView video_preview = getVideo_preview();
            if (video_preview != null) {
                video_preview.setZOrderMediaOverlay(true);
            }
            SurfaceView video_preview1 = getVideo_preview();
            if (video_preview1 != null) {
                video_preview1.setAlpha(0.0f);
            }
            SurfaceView video_preview2 = getVideo_preview();
            if (video_preview2 != null) {
                video_preview2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * All constructors chain here. The base constructor calls the overridden getLayoutId, which
     * selects the horizontal layout.
     */
    public ShowDescriptionViewHor(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public ShowDescriptionViewHor(Context context) {
        this(context, null, 0);
    }

    public ShowDescriptionViewHor(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
}
