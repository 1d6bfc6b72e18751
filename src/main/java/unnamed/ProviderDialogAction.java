/*
 * Acts on the provider behind a ProviderItemClickListener. Mode 0 opens the provider editor with
 * the provider's template. Mode 1 builds an option sheet of provider attributes: user agent, EPG,
 * codec and, for some templates, MAC, with each row wired to its own dialog. The current values
 * come from the provider's attrs map.
 */
package unnamed;

import android.app.Activity;

import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import app.provider.edit.ProviderItemClickListener;
import app.util2.CodecDialog;
import app.util2.EpgDialog;
import app.util2.MacDialog;
import app.util2.UserAgentDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;

import studio.daldefen.ottnavigatou.EditProviderActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * Mode 0 opens the provider editor, mode 1 shows the provider attribute sheet.
 */
public final class ProviderDialogAction extends Lambda implements Function0 {

    public final int mode;

    public final Object owner;

    public ProviderDialogAction(int mode, Object owner) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            // The editor receives the adapter's activity, the provider's template and the provider
            // itself.
            ProviderItemClickListener listener = (ProviderItemClickListener) this.owner;
            EditProviderActivity.launch(listener.adapter.activity, listener.provider.getTpl(), ((ProviderItemClickListener) this.owner).provider);
            return Unit.INSTANCE;
        } else if (i == 1) {
            ProviderItemClickListener listener = (ProviderItemClickListener) this.owner;
            Activity activity = listener.adapter.activity;
            Providers.Provider provider = listener.provider;
            // A null activity or a null provider fails the Kotlin parameter check, which throws.
            if (activity == null) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                throw null;
            } else if (provider != null) {
                OptionSheet optionSheet = new OptionSheet(R.string.btn_provider_attrs, null);
                optionSheet.addHeader(provider.getName(), null);
                // Each row shows the current attribute as its value text, and a missing attribute
                // leaves that text null.
                optionSheet.addItem(null, "User Agent", 0, (String) provider.getAttrs().get("ua"), 0, new UserAgentDialog(provider, activity), false, false, null, null, null);
                optionSheet.addItem(null, null, R.string.btn_provider_attr_epg, (String) provider.getAttrs().get("epg"), 0, new EpgDialog(provider, activity), false, false, null, null, null);
                // A provider with no codec attribute is treated as "auto", and that key is also
                // what CodecDialog receives.
                String str = (String) provider.getAttrs().get("cdc");
                if (str == null) {
                    str = "auto";
                }
                Intrinsics.checkExpressionValueIsNotNull((Object) str, "p.attrs[PROV_ATTR_CODEC] ?: \"auto\"");
                // The selected index is the second element of the pair stored under the codec key.
                // For example, a pair whose second element is 2 gives 2. A missing entry or a null
                // second element gives 0.
                Pair pair = (Pair) AppSettings.codecs.getMap().get(str);
                Integer second;
                int selected;
                if (pair != null && (second = (Integer) pair.getSecond()) != null) {
                    selected = second;
                } else {
                    selected = 0;
                }
                optionSheet.addItem(null, null, R.string.settings_codec, null, selected, new CodecDialog(str, provider, activity), false, false, null, null, null);
                // The MAC row is added only when the template supports MAC and the login is null
                // or StringsKt.contains(login, ':', …) is false.
                if (provider.getTpl().supportsMac()) {
                    String login = provider.getLogin();
                    if (login == null || !kotlin.text.StringsKt.contains(login, ':', false)) {
                        optionSheet.addItem(null, "MAC", 0, (String) provider.getAttrs().get("mac"), 0, new MacDialog(provider, activity), false, false, null, null, null);
                    }
                }
                // show is called only after every row has been added.
                optionSheet.show(activity);
                return Unit.INSTANCE;
            } else {
                Intrinsics.checkParameterIsNotNull(provider, "p");
                throw null;
            }
        } else {
            // Any mode other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
