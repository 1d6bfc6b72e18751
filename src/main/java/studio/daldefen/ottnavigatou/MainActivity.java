/*
 * Hosts the app's main browsing screen. onCreate installs a MainFragment and keeps only a weak
 * reference to it, and getMainFragment returns that fragment only while it is added, shown and
 * resumed. onReady then schedules visibility work for the fragment's ad view and live-menu button
 * on the shared main-thread handler. Back needs two presses within three seconds to leave, unless
 * a visible fullscreen fragment takes it. One key code starts speech recognition through the
 * fragment for premium users. A static callback, if set, runs on every resume.
 */
package studio.daldefen.ottnavigatou;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import app.browse.MainFragment;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.util2.DialogHelper;
import app.util2.UiHelper;
import app.util2.ViewUtils;

import studio.daldefen.ottnavigatou.ui.views.MenuButtonView;

import unnamed.ViewVisibilityRunnable;

public final class MainActivity extends BaseActivity {

    /**
     * The callback is static, so it is shared by every MainActivity instance and holds its
     * function strongly. It is invoked with the activity on each onResume until it is replaced.
     */
    public static Function1<? super Activity, Unit> resumeCallback;

    /**
     * This holds the time in epoch milliseconds of the last back press that showed the exit toast.
     * It starts at 0, so the first press always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Set in onCreate, and weak so that it does not keep the fragment reachable on its own.
     */
    public WeakReference<MainFragment> mainFragmentRef;

    public static final void setResumeCallback(Function1<? super Activity, Unit> callback) {
        resumeCallback = callback;
    }

    @Override
    public String getScreenId() {
        return "main";
    }

    @Override
    public void onReady() {
        // A null result means the fragment is not live, and then nothing is scheduled.
        MainFragment f = getMainFragment();
        if (f != null) {
            if (MainApplication.AppAccessors.getProfitManager().shouldShowPromo()) {
                View view = f.adView;
                // If the ad view is null, the runnable gets a null reference rather than a
                // reference to null.
                WeakReference reference = view != null ? new WeakReference<>(view) : null;
                ViewVisibilityRunnable runnable = new ViewVisibilityRunnable(0, reference, f);
                // the shared main-thread handler is created on first use
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                }
                Handler handler = UiHelper.mainHandler;
                (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(runnable, 500);
            }
            else {
                // Without the promo, the ad view is hidden at once and takes no layout space.
                View view = f.adView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            MenuButtonView menuLive = f.menuLive;
            // menuLive must already be set by the fragment, or Kotlin's uninitialized-property
            // exception is thrown.
            if (menuLive == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menu_live");
                throw null;
            }
            WeakReference reference = new WeakReference<>(menuLive);
            ViewVisibilityRunnable runnable = new ViewVisibilityRunnable(1, reference, f);
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(runnable);
        }
    }

    public final MainFragment getMainFragment() {
        WeakReference weakReference = mainFragmentRef;
        MainFragment f = null;
        if (weakReference != null) {
            f = (MainFragment)weakReference.get();
        }
        // All five conditions must hold. A fragment that was created but whose transaction has not
        // yet run, or one that is paused or hidden, yields null.
        if (f != null && f.isAdded() && !f.isHidden() && f.isResumed() && !f.isDetached()) {
            return f;
        }
        return null;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // If the billing manager reports the result as handled, the superclass never sees it.
        if (MainApplication.AppAccessors.getInstance().getProfitManager().handleActivityResult(i, i2, intent)) {
            return;
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        WeakReference weakReference;
        Fragment lastFragment = null;
        MainFragment f = getMainFragment();
        if (f != null && (weakReference = f.lastFragment) != null) {
            lastFragment = (Fragment)weakReference.get();
        }
        // A visible fragment that reports itself as fullscreen takes the back press. The method
        // returns with no toast and no exit.
        if (lastFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment)lastFragment;
            boolean x = true;
            if (!baseFragment.isVisible()) {
                x = false;
            }
            if (x && baseFragment.isFullscreen()) {
                return;
            }
        }
        // For example, with the last press at 10,000 ms and now at 12,500, 10,000 + 3000 is
        // greater than 12,500, so the activity exits. At 13,500 the toast shows again and the
        // timestamp resets.
        if (this.lastBackPressTime + ((long)3000) > System.currentTimeMillis()) {
            super.onBackPressed();
        }
        else {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            String message = MainApplication.AppAccessors.getInstance().getString(R.string.press_back_once_more_to_exit);
            dialogHelper.showToast(message, getApplicationContext());
            this.lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        MainFragment f = new MainFragment();
        // pendingRefresh is true only on a fresh start, when there is no saved state.
        f.pendingRefresh = b == null;
        Intent intent = getIntent();
        // The parameter b is reused to hold the intent's extras, and a channel id under
        // "_auto_open_ch_id" becomes the fragment's label.
        String s = (intent != null && (b = intent.getExtras()) != null) ? b.getString("_auto_open_ch_id") : null;
        if (s != null) {
            f.label = s;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(android.R.id.content, f);
        transaction.commitAllowingStateLoss();
        // The transaction runs asynchronously, so getMainFragment returns null until the fragment
        // has actually resumed.
        this.mainFragmentRef = new WeakReference(f);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        // Only key code 84 is handled here, and every other key goes to the superclass.
        if (i != 84) {
            return super.onKeyDown(i, event);
        }
        // The key is consumed either way: premium users get recognition, and others get the
        // premium-required message.
        if (MainApplication.AppAccessors.getInstance().isPremium()) {
            Fragment fr = getMainFragment();
            if (fr != null) {
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                try {
                    // The intent is started from the fragment, so its result under request code
                    // 1009 is routed to that fragment. A device with no recognizer shows a message
                    // instead of crashing.
                    fr.startActivityForResult(intent, 1009);
                }
                catch (ActivityNotFoundException e) {
                    ViewUtils.showMessage("Recognizer not available");
                }
            }
        }
        else {
            ViewUtils.showMessageRes(R.string.feature_requires_premium);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static is read once into a local, so the null check and the call see the same
        // callback.
        Function1<? super Activity, Unit> callback = resumeCallback;
        if (callback != null) {
            callback.invoke(this);
        }
    }
}
