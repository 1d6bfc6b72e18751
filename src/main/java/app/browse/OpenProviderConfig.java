/*
 * Runnable form of the same action as OpenPremiumConfig: it starts ConfigActivity from the
 * fragment with "_sw_to" set to "provider".
 */
package app.browse;

import android.content.Intent;

import studio.daldefen.ottnavigatou.ConfigActivity;

public final class OpenProviderConfig implements Runnable {
    public final MainFragment fragment;

    public OpenProviderConfig(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.fragment.getActivity(), ConfigActivity.class);
        intent.putExtra("_sw_to", "provider");
        this.fragment.startActivity(intent);
    }
}
