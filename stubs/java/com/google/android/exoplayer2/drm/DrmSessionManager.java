// Stand-in for ExoPlayer 2.10's DrmSessionManager (not served by any registry): a plain stand-in type; the
// app passes none, and the stand-in player plays no protected content.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
