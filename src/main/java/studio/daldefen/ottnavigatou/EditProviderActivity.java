/*
 * Opens the editor for one provider configuration. launch puts the configuration's id under
 * "prov_tpl" and, if a provider is given, the provider's id as a string under "prov_id" in the
 * intent extras. The activity is created with the saved locale applied to its context. onCreate
 * then applies the chosen font and palette styles, copies whichever of those two extras are
 * present into a new ProviderEditFragment's arguments, and shows that fragment as the whole
 * content view.
 */
package studio.daldefen.ottnavigatou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.Theme;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppSettings;
import app.playback.ProviderConfig;
import app.provider.edit.ProviderEditFragment;
import app.ui.BaseActivity;
import app.util2.LocaleHelper;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.integration.Providers;

public final class EditProviderActivity extends BaseActivity {

    /**
     * A null activity makes the Kotlin check throw, and a null config returns without starting
     * anything. The provider is optional, and its id is turned into a string so that onCreate can
     * read it back with getString.
     */
    public static final void launch(Activity activity, ProviderConfig config, Providers.Provider provider) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (config == null) {
            return;
        }
        Intent i = new Intent(activity, EditProviderActivity.class);
        Bundle b = new Bundle();
        b.putString("prov_tpl", config.configId);
        if (provider != null) {
            b.putString("prov_id", String.valueOf(provider.getId()));
        }
        i.putExtras(b);
        activity.startActivity(i);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (base == null) {
            Intrinsics.checkParameterIsNotNull(base, "base");
            throw null;
        }
        // The locale is wrapped before super is called, so every resource lookup in this activity
        // resolves in the saved language.
        String savedLanguage = LocaleHelper.getSavedLanguage(base);
        Object wrapped = LocaleHelper.wrapLocale(base, savedLanguage);
        super.attachBaseContext((Context)wrapped);
    }

    @Override
    public String getScreenId() {
        return "provider";
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Theme theme = getTheme();
        // Both styles are applied with force set to true, and the palette comes second, so its
        // values win for any attribute both styles set.
        theme.applyStyle(AppSettings.FontStyle.getStyleRes(), true);
        theme = getTheme();
        theme.applyStyle(AppSettings.PaletteStyle.getStyleRes(), true);
        Intent i = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(i, "intent");
        Bundle bundle = i.getExtras();
        Object f = new ProviderEditFragment();
        Bundle b2 = new Bundle();
        // Only non-null extras are copied, so if the launch had no provider the fragment's
        // arguments have no "prov_id" key at all.
        String text = (bundle != null ? bundle.getString("prov_tpl") : null);
        String text2 = (bundle != null ? bundle.getString("prov_id") : null);
        if (text != null) {
            b2.putString("prov_tpl", text);
        }
        if (text2 != null) {
            b2.putString("prov_id", text2);
        }
        ((Fragment)f).setArguments(b2);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, (Fragment)f);
        // This commit does not throw if the activity's state has already been saved, but the
        // transaction can then be lost.
        transaction.commitAllowingStateLoss();
    }
}
