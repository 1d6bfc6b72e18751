/*
 * Receives the text entered in the URL dialog and writes it into the edit fragment's URL view.
 * When the current template's config id is "_playlist", it tries to recognise the link and start
 * runInBackground with a matching template id and checker. Anything not recognised, or entered
 * under another template, falls through to a host check. A missing or blank host reports false to
 * InvalidDomainCheck at once; otherwise a HostCheckTask is scheduled for it.
 */
package app.provider.edit;

import android.net.Uri;

import java.util.Iterator;
import java.util.regex.Pattern;

import app.channels.TaskScheduler2;
import app.playback.ProviderConfig;
import app.util2.HostCheckTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import unnamed.ServerUrlChecker;
import unnamed.UrlFieldFiller;

public final class UrlInputHandler extends Lambda implements Function1 {

    public final AddUrlClickListener owner;

    public UrlInputHandler(AddUrlClickListener addUrlClickListener) {
        super(1);
        this.owner = addUrlClickListener;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object it) {
        String url = (String) it;
        if (url == null) {
            Intrinsics.checkParameterIsNotNull(url, "it");
            throw null;
        }
        ProviderEditFragment.getUrlView(owner.owner).setText(url);
        // Mask 1 of the Kotlin default-argument stub means the false argument is ignored and
        // setApplyVisible uses its own default.
        ProviderEditFragment.setApplyVisible$default(owner.owner, false, 1);
        boolean handled = false;
        if (Intrinsics.areEqual(ProviderEditFragment.getTemplate(owner.owner).configId, "_playlist")) {
            handled = true;
            // A full playlist link must contain a colon and the username, password and type query
            // parts in exactly this text; all four checks are case-sensitive.
            if (StringsKt.contains((CharSequence) url, ':', false) && StringsKt.contains((CharSequence) url, (CharSequence) "/get.php?username=", false) && StringsKt.contains((CharSequence) url, (CharSequence) "&password=", false) && StringsKt.contains((CharSequence) url, (CharSequence) "&type=m3u", false)) {
                ProviderEditFragment.access$runInBackground(owner.owner, url, "_xc", ServerUrlChecker.urlValidator, new UrlFieldFiller(0, this));
            } else if (Pattern.compile("^([htps:/]*)([a-z0-9]+)\\.([a-z0-9]+)([.a-z0-9]*):([0-9]+)([/]*)$").matcher(url).matches()) {
                ProviderEditFragment.runInBackground$default(owner.owner, url, "_xc", ServerUrlChecker.authChecker, null, 8);
            } else if (Pattern.compile("^([htps:/]*)([a-z0-9]+)\\.([a-z0-9]+)([.a-z0-9]*)([/]*)$").matcher(url).matches()) {
                ProviderEditFragment.runInBackground$default(owner.owner, url, "_ottporg", ServerUrlChecker.playlistChecker, null, 8);
            } else {
                // an auth playlist link with exactly two ':' goes to the astra template
                int colonCount = 0;
                if (StringsKt.contains((CharSequence) url, (CharSequence) "/playlist.m3u8?auth=", false)) {
                    for (int i = 0; i < url.length(); i++) {
                        if (url.charAt(i) == ':') {
                            colonCount++;
                        }
                    }
                }
                if (colonCount == 2) {
                    ProviderEditFragment.runInBackground$default(owner.owner, url, "astra", null, new UrlFieldFiller(1, this), 4);
                } else if (StringsKt.contains((CharSequence) url, (CharSequence) "/edem_", false)) {
                    ProviderEditFragment.runInBackground$default(owner.owner, url, "EDEM_TV", null, null, 12);
                } else if (StringsKt.contains((CharSequence) url, '/', false) || StringsKt.contains((CharSequence) url, '.', false)) {
                    handled = false;
                } else {
                    handled = false;
                    Iterator<ProviderConfig> it2 = ProviderConfig.Companion.loadProviders().values().iterator();
                    while (it2.hasNext()) {
                        ProviderConfig config = it2.next();
                        // Short names match a config id with underscores removed, ignoring case:
                        // id "_xc" accepts "XC", and the first match wins.
                        if (StringsKt.equals(StringsKt.replace(config.configId, "_", "", false), url, true)) {
                            ProviderEditFragment.runInBackground$default(owner.owner, url, config.configId, null, new UrlFieldFiller(2, this), 4);
                            handled = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!handled) {
            InvalidDomainCheck handler = InvalidDomainCheck.INSTANCE;
            if (!StringsKt.contains((CharSequence) url, (CharSequence) "://", false)) {
                // Adds a scheme so that Uri.parse can find the host in input such as
                // "example.com".
                url = "http://" + url;
            }
            Uri parse = Uri.parse(url);
            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(ProviderUtils.ensureScheme(url))");
            String host = parse.getHost();
            if (host == null || StringsKt.isBlank(host)) {
                handler.invoke(false);
            } else {
                TaskScheduler2.INSTANCE.scheduleDelayed(100, new HostCheckTask(host, handler));
            }
        }
        return Unit.INSTANCE;
    }
}
