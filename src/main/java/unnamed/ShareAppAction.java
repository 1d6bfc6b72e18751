/*
 * Promotes the app from a MainFragment held in the networkInterface field. Mode 0 opens the app's
 * store page, built from the running package name, first through a market URI and then through the
 * web store address. Mode 1 sends the web store address as plain text through a chooser.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.browse.MainFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

/**
 * Mode 0 opens the app's store page, mode 1 shares a link to it.
 */
public final class ShareAppAction extends Lambda implements Function0 {

    public final int _mode;

    public final Object networkInterface;

    public ShareAppAction(int mode, Object networkInterface) {
        super(0);
        this._mode = mode;
        this.networkInterface = networkInterface;
    }

    @Override
    public final Object invoke() {
        int i = this._mode;
        if (i == 0) {
            MainFragment fragment = (MainFragment) this.networkInterface;
            try {
                MainApplication.AppAccessors companion = MainApplication.accessors;
                // A market URI needs a store app to handle it. If none is found, the web address
                // is tried instead.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainApplication.AppAccessors.getInstance().getPackageName())));
            } catch (ActivityNotFoundException e) {
                try {
                    MainFragment fallback = (MainFragment) this.networkInterface;
                    MainApplication.AppAccessors companion = MainApplication.accessors;
                    fallback.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainApplication.AppAccessors.getInstance().getPackageName())));
                } catch (ActivityNotFoundException e2) {
                    // neither a store app nor a browser can open the page
                }
            }
            // If neither address opens, the failure is dropped and Unit is still returned.
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // The subject and the chooser title are read through the fragment's getString, so the
            // fragment must be attached when this runs.
            intent.putExtra("android.intent.extra.SUBJECT", ((MainFragment) this.networkInterface).getString(R.string.spread_share_title));
            StringBuilder sb = new StringBuilder();
            sb.append("http://play.google.com/store/apps/details?id=");
            MainApplication.AppAccessors companion = MainApplication.accessors;
            sb.append(MainApplication.AppAccessors.getInstance().getPackageName());
            intent.putExtra("android.intent.extra.TEXT", sb.toString());
            ((MainFragment) this.networkInterface).startActivity(Intent.createChooser(intent, ((MainFragment) this.networkInterface).getString(R.string.spread_btn_share)));
            return Unit.INSTANCE;
        } else {
            // Any mode other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
