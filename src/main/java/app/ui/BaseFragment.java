package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.TextUtils2;

import java.util.HashMap;

/** Base fragment with an optional layout resource and focus request on resume. */
public abstract class BaseFragment extends androidx.fragment.app.Fragment {

    public HashMap viewCache;


    //region Dynamic

    public abstract String getScreenName();

    public boolean shouldRequestFocus() {
        return true;
    }

    /**
     * A value of 0 makes view creation return null instead of inflating a layout.
     */
    public int getLayoutResId() {
        return 0;
    }

    public boolean isFullscreen() {
        return false;
    }

    //endregion


    //region Extensions

    public void clearViewCache() {
        // The cache may not have been created yet.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    //endregion


    //region Fragment overrides

    /** Inflates {@link #getLayoutResId()} if one is set. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater is rejected even when no layout is set.
        if (inflater == null) throw new NullPointerException("inflater");
        // The layout is inflated against the container without being attached to it.
        return getLayoutResId() != 0 ? inflater.inflate(getLayoutResId(), container, false) : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRequestFocus() && getView() != null) {
            getView().requestFocus();
        }
        TextUtils2.noOpPair("frg", getScreenName());
    }

    //endregion
}
