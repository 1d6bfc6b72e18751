/*
 * Works out the UI language and applies it. getSavedLanguage reads the stored language code, and
 * wrapLocale returns a context whose resources use it; wrapLocale also changes the process-wide
 * default locale.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import app.config.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import studio.daldefen.ottnavigatou.MainApplication;

public final class LocaleHelper {
    public static final String getSavedLanguage(Context context) {
        if (context == null) {
            // A null context falls back to the application instance.
            context = MainApplication.AppAccessors.getInstance();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The result comes from the saved preference, then the declared default for the Language
        // key, then the device language; with nothing saved and no declared default, a German
        // device gives "de".
        String str = (String) AppSettings.prefs.getDefaults().get(AppSettings.Language.key);
        if (str == null) {
            Locale locale = Locale.getDefault();
            str = locale.getLanguage();
        }

        String str1 = prefs.getString(AppSettings.Language.key, str);
        // Guards against preferences returning null.
        if (str1 == null) {
            str1 = str;
        }

        return str1;
    }

    public static final Context wrapLocale(Context context, String str) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }

        Locale locale = new Locale(str);
        Resources res;
        // API 24 and above set a one-entry locale list as default and on the configuration, then
        // build a new context from it; callers must use the returned context.
        if (Build.VERSION.SDK_INT >= 24) {
            res = context.getResources();

            Configuration configuration = res.getConfiguration();
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);

            Intrinsics.checkExpressionValueIsNotNull(configuration, "cfg");
            configuration.setLocales(localeList);

            context = context.createConfigurationContext(configuration);
            Intrinsics.checkExpressionValueIsNotNull(context, "context.createConfigurationContext(cfg)");
        } else {
            // Older versions update the Resources configuration in place and return the same
            // context.
            Locale.setDefault(locale);
            res = context.getResources();

            Intrinsics.checkExpressionValueIsNotNull(res, "res");
            Configuration config = res.getConfiguration();
            config.locale = locale;

            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }
}
