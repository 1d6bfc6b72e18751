/*
 * Carries out one of three help actions for a ConfigActivity: action 0 shows the help menu through
 * DialogHelper, while actions 1 and 2 build a page address with Uri.Builder and open it through
 * DialogHelper.openCustomTab. Every branch returns Unit.
 */
package unnamed;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.ConfigActivity;
import app.util2.DialogHelper;

public final class ConfigLinkLambda extends Lambda<Unit> implements Function0<Unit> {
    public final int action;
    /**
     * Must be a ConfigActivity; every branch casts it.
     */
    public final Object activity;

    public ConfigLinkLambda(int action, Object activity) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (action) {
            case 0: {
                DialogHelper.INSTANCE.showHelpMenu((ConfigActivity) activity);
                return Unit.INSTANCE;
            }
            case 1: {
                DialogHelper helper = DialogHelper.INSTANCE;
                ConfigActivity configActivity = (ConfigActivity) activity;
                // appendPath adds the page name as one encoded path segment after the parsed base,
                // so the builder handed on holds the full page address.
                Uri.Builder builder = Uri.parse("https://player.example").buildUpon().appendPath("privacy_policy.html");
                Intrinsics.checkExpressionValueIsNotNull(builder, "Uri.parse(\"https://playe\u2026th(\"privacy_policy.html\")");
                helper.openCustomTab(configActivity, builder);
                return Unit.INSTANCE;
            }
            case 2: {
                DialogHelper helper = DialogHelper.INSTANCE;
                ConfigActivity configActivity = (ConfigActivity) activity;
                Uri.Builder builder = Uri.parse("https://bit.ly").buildUpon().appendPath("app_faq");
                Intrinsics.checkExpressionValueIsNotNull(builder, "Uri.parse(\"https://bit.l\u2026.appendPath(\"app_faq\")");
                helper.openCustomTab(configActivity, builder);
                return Unit.INSTANCE;
            }
        }

        // Reached only when action is not 0, 1 or 2, since every case returns; throw null throws
        // NullPointerException.
        throw null;
    }
}
