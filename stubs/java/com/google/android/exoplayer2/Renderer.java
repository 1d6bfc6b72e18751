// Stand-in for ExoPlayer 2.10's Renderer (not served by any registry): a plain stand-in; a renderer only
// tells its track type here.
package com.google.android.exoplayer2;

public interface Renderer {
    int getTrackType();
}
