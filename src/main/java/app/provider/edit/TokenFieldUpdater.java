package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the dialog's result into the token view, then calls setApplyVisible. A null result
 * throws.
 */
public final class TokenFieldUpdater extends Lambda implements Function1 {
    public final TokenFieldAction owner;

    public TokenFieldUpdater(TokenFieldAction owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        String it = (String) value;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }

        ProviderEditFragment.getTokenView(this.owner.adapter).setText(it);
        ProviderEditFragment.setApplyVisible$default(this.owner.adapter, false, 1);
        return Unit.INSTANCE;
    }
}
