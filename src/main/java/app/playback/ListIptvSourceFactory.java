/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new ListIptvSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.ListIptvSource;

public final class ListIptvSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final ListIptvSourceFactory INSTANCE = new ListIptvSourceFactory();

    public ListIptvSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ListIptvSource();
    }
}
