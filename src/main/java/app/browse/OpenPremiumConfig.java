/*
 * Starts ConfigActivity from the fragment with the extra "_sw_to" set to "premium". It returns
 * Unit so it can be passed where a Kotlin no-argument function is expected.
 */
package app.browse;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.ConfigActivity;

public final class OpenPremiumConfig extends Lambda implements Function0 {
    public final MainFragment fragment;

    public OpenPremiumConfig(MainFragment mainFragment) {
        super(0);
        this.fragment = mainFragment;
    }

    @Override
    public Object invoke() {
        Intent intent = new Intent(this.fragment.getActivity(), ConfigActivity.class);
        intent.putExtra("_sw_to", "premium");
        this.fragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
