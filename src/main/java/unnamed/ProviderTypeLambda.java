/*
 * Opens the provider editor for one of four provider templates, chosen by action code, using the
 * fragment held by an AddProviderClickListener. Each branch fetches a template from Providers by a
 * fixed key and passes it to EditProviderActivity.launch with a null third argument, then returns
 * Unit; any other code throws NullPointerException.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.EditProviderActivity;
import studio.daldefen.ottnavigatou.integration.Providers;
import app.provider.edit.AddProviderClickListener;

public final class ProviderTypeLambda extends Lambda implements Function0 {
    public final int action;
    /**
     * Holds an AddProviderClickListener; its fragment field supplies the activity used to launch
     * the editor.
     */
    public final Object fragment;

    public ProviderTypeLambda(int action, Object fragment) {
        super(0);
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0: {
                // requireActivity throws IllegalStateException when the listener's fragment is not
                // attached, so the editor launches only from an attached screen.
                FragmentActivity activity = ((AddProviderClickListener) fragment).fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                // Action codes map to template keys: 0 to _playlist, 1 to _xc, 2 to _stalker and 3
                // to astra.
                EditProviderActivity.launch(activity, Providers.INSTANCE.getTemplate("_playlist"), null);
                return Unit.INSTANCE;
            }
            case 1: {
                FragmentActivity activity = ((AddProviderClickListener) fragment).fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                EditProviderActivity.launch(activity, Providers.INSTANCE.getTemplate("_xc"), null);
                return Unit.INSTANCE;
            }
            case 2: {
                FragmentActivity activity = ((AddProviderClickListener) fragment).fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                EditProviderActivity.launch(activity, Providers.INSTANCE.getTemplate("_stalker"), null);
                return Unit.INSTANCE;
            }
            case 3: {
                FragmentActivity activity = ((AddProviderClickListener) fragment).fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                EditProviderActivity.launch(activity, Providers.INSTANCE.getTemplate("astra"), null);
                return Unit.INSTANCE;
            }
        }

        throw null;
    }
}
