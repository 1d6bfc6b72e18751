/*
 * Stateless creator function: its shared INSTANCE returns a brand-new StbSource object on every
 * invoke call.
 */
package app.playback;

import app.iptv.provider.StbSource;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class PlainCreator extends Lambda implements Function0 {
    public final static PlainCreator INSTANCE = new PlainCreator();

    public PlainCreator() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new StbSource();
    }
}
