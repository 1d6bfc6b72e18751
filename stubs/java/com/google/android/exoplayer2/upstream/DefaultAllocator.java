// Stand-in for ExoPlayer 2.10's DefaultAllocator (not served by any registry): a plain stand-in that keeps
// its settings; the stand-in player allocates no media buffers.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;
    private final int initialAllocationCount;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize, int initialAllocationCount) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
        this.initialAllocationCount = initialAllocationCount;
    }
}
