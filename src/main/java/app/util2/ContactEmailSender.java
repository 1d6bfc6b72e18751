/*
 * Takes message text and opens the system chooser for an email to a fixed support address, using
 * this instance's subject. If no installed app can handle the mailto intent, nothing is launched
 * and no error is shown.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class ContactEmailSender extends Lambda implements Function1 {
    public final String subject;
    public final Activity activity;

    public ContactEmailSender(String subject, Activity activity) {
        super(1);
        this.subject = subject;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object name) {
        String msg = (String) name;
        if (msg == null) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            throw null;
        }
        // SENDTO with a bare "mailto:" URI narrows matches to email apps; the recipient goes in
        // the EXTRA_EMAIL array rather than the URI.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        String[] to = new String[1];
        // Fills the one-element recipient array that EXTRA_EMAIL expects.
        for (int i = 0; i < 1; i++) {
            to[i] = "support@mail.example";
        }
        intent.putExtra("android.intent.extra.EMAIL", to);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", msg);

        MainApplication.AppAccessors accessors = MainApplication.accessors;
        // Resolving first through the application's package manager avoids the
        // ActivityNotFoundException that startActivity throws when no app matches.
        if (intent.resolveActivity(MainApplication.AppAccessors.getInstance().getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.prov_help_contact_via_email)));
        }
        return Unit.INSTANCE;
    }
}
