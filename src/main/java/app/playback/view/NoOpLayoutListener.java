/*
 * Shared stateless listener that VlcPlayer passes to attachViews; it ignores every video layout
 * change libVLC reports.
 */
package app.playback.view;

import org.videolan.libvlc.interfaces.IVLCVout;

public final class NoOpLayoutListener implements IVLCVout.OnNewVideoLayoutListener
{
    public static final NoOpLayoutListener INSTANCE;

    static
    {
        INSTANCE = new NoOpLayoutListener();
    }

    @Override
    public final void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen)
    {
    }
}
