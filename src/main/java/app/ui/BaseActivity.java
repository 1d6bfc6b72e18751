/*
 * Base activity for every screen. It wraps the context in the saved locale, applies the font and
 * palette theme styles, sets up toast colors once, and hides the system UI. While resumed, it pads
 * the content view by the configured margin and registers itself as the current activity, clearing
 * that in onPause. Each time the window regains focus, it hides the system UI again after two
 * seconds.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentSkipListSet;

import app.config.AppSettings;
import app.util.TextUtils2;
import app.util2.LocaleHelper;
import app.util2.UiHelper;
import app.util2.ViewUtils;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public abstract class BaseActivity extends androidx.fragment.app.FragmentActivity {

    /**
     * A thread-safe sorted set, so the ids stay ordered with no duplicates. It is exposed through
     * getSelectedIds.
     */
    public final ConcurrentSkipListSet<Integer> selectedIds = new ConcurrentSkipListSet<>();


    //region Dynamic

    public final ConcurrentSkipListSet<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Reported on every resume through noOpPair.
     */
    public abstract String getScreenId();

    /**
     * Read once, in onCreate. Returning true keeps the display on while this window is visible.
     */
    public boolean shouldKeepScreenOn() {
        return false;
    }

    public void onReady() {}

    /**
     * Gates both registering and clearing in the shared currentActivity field. Returning false
     * keeps this screen out of it.
     */
    public boolean isSharedStateEnabled() {
		return true;
	}
    //endregion


    //region Activity overrides

    @Override
    public void attachBaseContext(Context base) {
        if (base == null) throw new NullPointerException("base");
        // The locale is wrapped before super runs, so the resources resolve in the saved language.
        super.attachBaseContext(LocaleHelper.wrapLocale(base, LocaleHelper.getSavedLanguage(base)));
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both styles are applied after super.onCreate with force set to true, so they override
        // the manifest theme. The palette comes second, so it wins wherever both set the same
        // attribute.
        getTheme().applyStyle(AppSettings.FontStyle.getStyleRes(), true);
        getTheme().applyStyle(AppSettings.PaletteStyle.getStyleRes(), true);
		Resources.Theme theme = getTheme();
        // Once this block sets the static flag, later activities skip it, so the toast colors are
        // set up at most once.
        if (!ViewUtils.forceLegacyMode) {
			TypedValue bgTypedValue = new TypedValue();
			theme.resolveAttribute(R.attr.bg_light, bgTypedValue, true);
			final TypedValue fgTypedValue = new TypedValue();
			theme.resolveAttribute(R.attr.fg_light, fgTypedValue, true);
			final int bg = bgTypedValue.data;
			final int fg = fgTypedValue.data;
			// If either color resolves to zero, the toast setup is skipped and the flag stays
			// unset, so the next activity tries again.
			if (0 != bg && 0 != fg) {
				ViewUtils.forceLegacyMode = true;
				// theme colors for toasts: text in fg, all backgrounds in bg, tinted icons
				es.dmoral.toasty.Toasty.Config.getInstance().setTextColor(fg).setErrorColor(bg).setInfoColor(bg)
						.setSuccessColor(bg).setWarningColor(bg).tintIcon(true).apply();
			}
		}
        ViewUtils.hideSystemUi(getWindow());
        if (shouldKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) throw new NullPointerException("intent");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSharedStateEnabled()) {
            // Cleared on pause so the manager does not point at a screen that is no longer in
            // front.
            MainApplication.AppAccessors.getInstance().getProfitManager().currentActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window wnd = getWindow();
        final int margin = AppSettings.Margins.getInt();
        // A margin of zero skips the padding entirely.
        if (margin != 0 && wnd != null) {
            final View container = wnd.getDecorView();
            if (container != null) {
                final View uiView = container.findViewById(android.R.id.content);
                if (uiView != null) {
                    final int padding = ViewUtils.dpToPx(margin);
                    // The left padding stands in for all four sides, so an unchanged margin is not
                    // set again on every resume.
                    if (uiView.getPaddingLeft() != padding) {
                        uiView.setPadding(padding, padding, padding, padding);
                    }
                }
            }
        }
        if (isSharedStateEnabled()) {
            // Held through a WeakReference so the manager does not keep a destroyed activity
            // alive.
            MainApplication.AppAccessors.getInstance().getProfitManager().currentActivity = new WeakReference<>(this);
        }
        TextUtils2.noOpPair("id", getScreenId());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final FullscreenRunnable hideRunnable =
                    new FullscreenRunnable(null, this);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            final Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(hideRunnable, 2000);
        }
    }

    //endregion
}
