/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new XtreamSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.XtreamSource;

public final class XtreamSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final XtreamSourceFactory INSTANCE = new XtreamSourceFactory();

    public XtreamSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new XtreamSource();
    }
}
