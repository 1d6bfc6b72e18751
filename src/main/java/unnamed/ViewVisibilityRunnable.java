/*
 * Deferred work on a MainFragment held in $view, gated by a weak reference to a View held in
 * $this. Id 0 loads an ad into the fragment's ad view and makes that view visible; id 1 refreshes
 * the fragment's menu visibility. Before either task, the runnable returns early if the referenced
 * view has been cleared or is detached from its window. A null reference skips this check.
 * Exceptions inside a task go to TextUtils2.noOpThrowable instead of leaving run.
 */
package unnamed;

import android.view.View;

import app.browse.AdUtils;
import app.browse.MainFragment;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ViewVisibilityRunnable implements java.lang.Runnable {
    public final int $id;
    /**
     * Expected to be a WeakReference to a View, or null; the cast happens inside the try, so a
     * wrong type is also routed to noOpThrowable.
     */
    public final Object $this;
    /**
     * Holds the MainFragment, cast at run time; the View being checked is the one in $this.
     */
    public final Object $view;

    public ViewVisibilityRunnable(int id, Object self, Object view) {
        this.$id = id;
        this.$this = self;
        this.$view = view;
    }

    @Override
    public final void run() {
        WeakReference weakReference;
        switch (this.$id) {
            case 0:
                try {
                    // A null reference bypasses the guard, so the ad work then runs with no view
                    // check at all.
                    weakReference = (WeakReference) this.$this;
                    // Skip the work while the referenced view is gone or not ready
                    if (weakReference != null) {
                        View view = (View) weakReference.get();
                        if (view == null) {
                            return;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                            return;
                        }
                    }
                    // An IllegalStateException from loading or showing the ad is dropped silently.
                    // Any other exception goes to TextUtils2.noOpThrowable.
                    try {
                        AdUtils.loadAd(MainFragment.getAdView((MainFragment) this.$view));
                        // The ad view is fetched again after loadAd instead of being reused, and
                        // is made visible only when it is non-null.
                        View adView = MainFragment.getAdView((MainFragment) this.$view);
                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        }
                    } catch (IllegalStateException ignored) {
                    }
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                }
                return;
            case 1:
                try {
                    weakReference = (WeakReference) this.$this;
                    if (weakReference != null) {
                        View view = (View) weakReference.get();
                        if (view == null) {
                            return;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                            return;
                        }
                    }
                    // Runs behind the same guard as id 0, and exceptions go to TextUtils2.noOpThrowable.
                    MainFragment.refreshMenuVisibility((MainFragment) this.$view);
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                }
                return;
            default:
                // Only ids 0 and 1 exist. Any other id throws a NullPointerException outside the
                // try blocks, so it escapes run.
                throw null;
        }
    }
}
