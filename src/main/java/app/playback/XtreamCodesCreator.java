/*
 * Zero-argument function object: the shared INSTANCE builds and returns a new XtreamCodes every
 * time invoke is called, keeping no state between calls.
 */
package app.playback;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import studio.daldefen.ottnavigatou.integration.providers.XtreamCodes;

public final class XtreamCodesCreator extends Lambda implements Function0 {
    public final static XtreamCodesCreator INSTANCE = new XtreamCodesCreator();

    public XtreamCodesCreator() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new XtreamCodes();
    }
}
