/*
 * Runs one help-menu entry against the stored activity, chosen by the mode given at construction.
 * Mode 0 opens the chat channel, and modes 1 to 4 open the provider help flow, each with its own
 * subject line. Mode 5 opens the FAQ page in a custom tab.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import app.util2.DialogHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import studio.daldefen.ottnavigatou.utils.CompatUtils;

/**
 * Entries of the help menu: chat channel, support requests and the FAQ page.
 */
public final class HelpMenuAction extends Lambda implements Function0 {

    public final int _mode;

    /**
     * The activity is kept as an Object and cast to Activity only when invoked, so a wrong type
     * fails then with a ClassCastException.
     */
    public final Object activity;

    public HelpMenuAction(int mode, Object activity) {
        super(0);
        this._mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this._mode;
        if (i == 0) {
            // The result of openTelegramChannel is ignored.
            CompatUtils.openTelegramChannel((Activity) this.activity);
            return Unit.INSTANCE;
        } else if (i == 1) {
            DialogHelper.accessShowProviderHelp(DialogHelper.INSTANCE, (Activity) this.activity, "Help with provider template");
            return Unit.INSTANCE;
        } else if (i == 2) {
            DialogHelper.accessShowProviderHelp(DialogHelper.INSTANCE, (Activity) this.activity, "Help with payment or premium");
            return Unit.INSTANCE;
        } else if (i == 3) {
            DialogHelper.accessShowProviderHelp(DialogHelper.INSTANCE, (Activity) this.activity, "Requesting new feature");
            return Unit.INSTANCE;
        } else if (i == 4) {
            DialogHelper.accessShowProviderHelp(DialogHelper.INSTANCE, (Activity) this.activity, "Bug report");
            return Unit.INSTANCE;
        } else if (i == 5) {
            DialogHelper.INSTANCE.openCustomTab((Activity) this.activity, Uri.parse("https://bit.ly").buildUpon().appendPath("example_faq"));
            return Unit.INSTANCE;
        } else {
            // Any mode outside 0 to 5 throws a NullPointerException.
            throw null;
        }
    }
}
