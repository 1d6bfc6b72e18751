/*
 * Shared, stateless callback that shows an invalid-domain message when given false and does
 * nothing when given true.
 */
package app.provider.edit;

import app.util2.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.R;

public final class InvalidDomainCheck extends Lambda implements Function1 {
    public static final InvalidDomainCheck INSTANCE = new InvalidDomainCheck();

    public InvalidDomainCheck() {
        super(1);
    }

    @Override
    public Object invoke(Object valid) {
        // The argument is unboxed, so passing null throws NullPointerException.
        if (!(Boolean) valid) {
            ViewUtils.showMessageRes(R.string.invalid_domain);
        }

        return Unit.INSTANCE;
    }
}
