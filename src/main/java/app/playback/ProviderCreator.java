/*
 * Stateless creator function: its shared INSTANCE returns a new TokenServerProvider on every
 * invoke, and one built-in ProviderConfig entry uses it.
 */
package app.playback;

import app.iptv.provider.TokenServerProvider;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ProviderCreator extends Lambda implements Function0 {
    public final static ProviderCreator INSTANCE = new ProviderCreator();

    public ProviderCreator() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new TokenServerProvider();
    }
}
