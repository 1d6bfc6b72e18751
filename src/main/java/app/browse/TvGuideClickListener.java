/*
 * Click handler for the TV guide menu entry. It marks the entry as selected, clears the content
 * area with an empty fragment, and opens the TV guide dialog in the fragment's activity. Picking a
 * channel in the guide goes to ChannelCategoryAction, which starts playback.
 */
package app.browse;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.dialogs.TvGuideDialog;
import app.util.TextUtils2;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

public final class TvGuideClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public TvGuideClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        MainFragment.updateMenuSelectionAction(mainFragment, MainFragment.access$getMenuTvGuide$p(mainFragment));
        FragmentManager n = this.fragment.getFragmentManager();
        // A null fragment manager skips only the content swap; the dialog still opens.
        if (n != null) {
            FragmentTransaction ft = n.beginTransaction();
            // An empty Fragment replaces whatever the content container held.
            ft.replace(R.id.content, new Fragment());
            ft.commit();
        }
        TextUtils2.noOpTriple(null, "menu", "tv_guide");
        TvGuideDialog dlg = new TvGuideDialog(false, null, new ChannelCategoryAction(this));
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        dlg.setupDialog(requireActivity);
    }
}
