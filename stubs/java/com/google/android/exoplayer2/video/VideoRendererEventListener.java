// Stand-in for ExoPlayer 2.10's VideoRendererEventListener (not served by any registry): a plain stand-in
// type; the stand-in renderers report no events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
