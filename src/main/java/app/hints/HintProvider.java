/*
 * Builds a one-off hint text. buildHint picks one entry of hintResIds at random and checks whether
 * that hint fits the current state: the priority flag, language, network tasks, billing and
 * premium status. When it does not fit, it retries with a fresh pick. The result is the localized
 * hint title, a colon and a newline, then the hint. It is an empty string when hints are
 * suppressed or no pick fits. The static overload only adjusts the retry counter before
 * delegating.
 */
package app.hints;

import android.content.Context;

import java.util.Locale;
import java.util.Random;

import app.channels.TaskScheduler2;

import app.billing.BillingManager;
import app.config.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class HintProvider {

    /**
     * The candidate pool. Each attempt draws one of these ten entries with equal chance, before
     * that hint's condition is checked.
     */
    public static final int[] hintResIds = {
            R.string.hint_long_tap,
            R.string.hint_fav_sorting,
            R.string.hint_video_codecs,
            R.string.hint_auto_turn_off,
            R.string.hint_help_locale,
            R.string.hint_vod_cache,
            R.string.hint_try_premium_sub_free,
            R.string.hint_click_icon,
            R.string.hint_right_menu,
            R.string.hint_right_jump
    };

    public final Random random = new Random();
    public Boolean dummyMode;

    /**
     * When the bit with value 4 is set in repeatCnt, the passed repeatCount is ignored and retries
     * start at 0. Example: repeatCnt 4 with repeatCount 2 calls buildHint(context, isPriority, 0),
     * while repeatCnt 0 passes the 2 through.
     */
    public static String buildHint(HintProvider hintProvider, Context context, boolean isPriority, int repeatCount, int repeatCnt) {
        int localRepeatCount = (repeatCnt & 4) != 0 ? 0 : repeatCount;
        return hintProvider.buildHint(context, isPriority, localRepeatCount);
    }

    public final String buildHint(Context context, boolean isPriority, int repeatCnt) {
        if (context == null) Intrinsics.checkParameterIsNotNull(context, "context");
        // Read on the first call and cached for this instance, so a later change to the DummyMode
        // setting does not affect it.
        if (dummyMode == null) dummyMode = AppSettings.DummyMode.isEnabled();
        // Dummy mode, debug mode or the DisableHints setting suppress hints entirely, returning
        // the empty string before any random pick.
        if (Intrinsics.areEqual(dummyMode, true) || TaskScheduler2.INSTANCE.isDebugMode() || AppSettings.DisableHints.isEnabled()) return "";

        String hint = null;
        int hintResId = hintResIds[random.nextInt(hintResIds.length)];
        switch (hintResId) {
            case R.string.hint_long_tap:
                // Long-tap and click-icon hints are used only for priority requests; right-menu
                // and right-jump hints only for non-priority ones. A mismatch leaves hint null,
                // which triggers a retry.
                if (isPriority)
                    hint = context.getString(R.string.hint_long_tap);
                break;

            case R.string.hint_fav_sorting:
                hint = context.getString(R.string.hint_fav_sorting);
                break;

            case R.string.hint_video_codecs:
                hint = context.getString(R.string.hint_video_codecs);
                break;

            case R.string.hint_auto_turn_off:
                hint = context.getString(R.string.hint_auto_turn_off);
                break;

            case R.string.hint_help_locale: {
                // The language setting decides first. The device default locale is used only when
                // the setting is unset, and the hint is withheld when the language is ru.
                String lang = AppSettings.Language.getValue();
                if (lang == null) {
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                    lang = locale.getLanguage();
                    Intrinsics.checkExpressionValueIsNotNull((Object)lang, "Locale.getDefault().language");
                }
                if (!Intrinsics.areEqual((Object) lang, "ru"))
                    hint = context.getString(R.string.hint_help_locale) + "Global tv";
                break;
            }

            case R.string.hint_vod_cache:
                // Offered only when the network task tree has at least one child item.
                if (!TaskScheduler2.INSTANCE.getNetworkTasks().getRootItem().children.isEmpty())
                    hint = context.getString(R.string.hint_vod_cache);
                break;

            case R.string.hint_try_premium_sub_free:
                BillingManager it = MainApplication.AppAccessors.getProfitManager().billing;
                // Needs a billing object whose helper reports subscription support, and a user who
                // is not premium.
                if (it != null && it.helper.subscriptionsSupported && !MainApplication.AppAccessors.getInstance().isPremium())
                    hint = context.getString(R.string.hint_try_premium_sub_free);
                break;

            case R.string.hint_click_icon:
                if (isPriority)
                    hint = context.getString(R.string.hint_click_icon);
                break;

            case R.string.hint_right_menu:
                if (!isPriority)
                    hint = context.getString(R.string.hint_right_menu);
                break;

            case R.string.hint_right_jump:
                if (!isPriority)
                    hint = context.getString(R.string.hint_right_jump);
                break;

            // Any id added to hintResIds without its own case is shown unconditionally.
            default:
                hint = context.getString(hintResId);
                break;
        }

        // The picked hint does not apply here: try another one, a few times at most.
        if (hint == null) {
            // Starting from repeatCnt 0, calls run with 0, 1, 2 and 3, so at most four picks are
            // tried before giving up with an empty string.
            if (repeatCnt >= 3) return "";
            return buildHint(context, isPriority, repeatCnt + 1);
        }

        return context.getString(R.string.hint_title) + ":\n" + hint;
    }

}
