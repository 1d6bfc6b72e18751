/*
 * Click listener on the providers screen that opens DialogHelper's help menu on the fragment's
 * activity.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util2.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderLoginClickListener implements View.OnClickListener {
    public final ProvidersScreen fragment;

    public ProviderLoginClickListener(ProvidersScreen providersScreen) {
        this.fragment = providersScreen;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        // requireActivity throws IllegalStateException once the fragment is detached, so a late
        // click fails rather than passing a null activity.
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        dialogHelper.showHelpMenu(requireActivity);
    }
}
