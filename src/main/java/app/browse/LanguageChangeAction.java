/*
 * Option-sheet action that switches the UI language. It saves the chosen language code, tells the
 * user a restart is needed, and applies the locale right away to the process default and to the
 * activity's resource configuration. The pair's first value is the language code.
 */
package app.browse;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import app.util2.ViewUtils;

import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.R;

public final class LanguageChangeAction extends Lambda implements Function0 {
    public final Pair $language;
    public final SettingsFragment $activity;

    public LanguageChangeAction(Pair pair, SettingsFragment settingsFragment, OptionSheet optionSheet, String str) {
        super(0);
        this.$language = pair;
        this.$activity = settingsFragment;
    }

    @Override
    public Object invoke() {
        AppSettings.prefs.edit().putString(AppSettings.Language.key, (String) this.$language.getFirst()).apply();
        ViewUtils.showMessageRes(R.string.feature_requires_restart);
        Context it = this.$activity.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(it, "requireActivity()");
        String str2 = (String) this.$language.getFirst();
        // A locale built from a code alone, such as "de", has no country part.
        Locale locale = new Locale(str2);
        // LocaleList exists from API 24, so older versions take the single-locale branch.
        if (Build.VERSION.SDK_INT >= 24) {
            Resources configuration = it.getResources();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "context.resources");
            Configuration cfg = configuration.getConfiguration();
            LocaleList localeList = new LocaleList(locale);
            // Changes the default locale list for the whole process, which later locale-dependent
            // formatting and lookups pick up.
            LocaleList.setDefault(localeList);
            Intrinsics.checkExpressionValueIsNotNull(cfg, "cfg");
            // Changes the configuration object that the activity's resources returned.
            cfg.setLocales(localeList);
            Context newContext = it.createConfigurationContext(cfg);
            Intrinsics.checkExpressionValueIsNotNull(newContext, "context.createConfigurationContext(cfg)");
        } else {
            // On older versions the process default and the resources' locale field are changed
            // directly.
            Locale.setDefault(locale);
            Resources res = it.getResources();
            Intrinsics.checkExpressionValueIsNotNull(res, "res");
            Configuration cfg2 = res.getConfiguration();
            cfg2.locale = locale;
            // Pushes the changed locale into the activity's resources, so strings loaded
            // afterwards use it.
            res.updateConfiguration(cfg2, res.getDisplayMetrics());
        }
        return Unit.INSTANCE;
    }
}
