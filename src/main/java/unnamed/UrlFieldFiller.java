/*
 * Fills a provider edit form's fields from a pasted URL, reaching the form through the captured
 * UrlInputHandler's owner fragment. Mode 0 splits the URL into a base address plus login and
 * password fields. Mode 1 splits it into a base address plus a token field. Mode 2 clears the URL
 * field for any non-null argument.
 */
package unnamed;

import android.net.Uri;

import app.provider.edit.ProviderEditFragment;
import app.provider.edit.UrlInputHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UrlFieldFiller extends Lambda implements Function1 {
    public final int mode;
    public final Object binding;

    public UrlFieldFiller(int mode, Object binding) {
        super(1);
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode != 2) {
                    // Any mode other than 0, 1 or 2 throws a NullPointerException.
                    throw null;
                } else if (((String) obj) == null) {
                    Intrinsics.checkParameterIsNotNull(obj, "it");
                    throw null;
                } else {
                    // The received text is ignored; only its non-null check matters.
                    ProviderEditFragment.getUrlView(((UrlInputHandler) this.binding).owner.fragment).setText("");
                    return Unit.INSTANCE;
                }
            } else if (((String) obj) == null) {
                Intrinsics.checkParameterIsNotNull(obj, "url");
                throw null;
            } else {
                String raw = (String) obj;
                // The prefix rule matches the one ServerUrlChecker uses, so the same input parses
                // the same way in both places.
                if (!kotlin.text.StringsKt.contains(raw, "://", false)) {
                    raw = "http://" + raw;
                }
                Uri uri = Uri.parse(raw);
                Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
                ProviderEditFragment.getUrlView(((UrlInputHandler) this.binding).owner.fragment).setText(uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : ""));
                // The token comes from the auth query parameter; the URL field is built as in mode
                // 0.
                ProviderEditFragment.getTokenView(((UrlInputHandler) this.binding).owner.fragment).setText(uri.getQueryParameter("auth"));
                return Unit.INSTANCE;
            }
        } else if (((String) obj) == null) {
            Intrinsics.checkParameterIsNotNull(obj, "url");
            throw null;
        } else {
            String raw = (String) obj;
            if (!kotlin.text.StringsKt.contains(raw, "://", false)) {
                raw = "http://" + raw;
            }
            Uri uri = Uri.parse(raw);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
            ProviderEditFragment.getUrlView(((UrlInputHandler) this.binding).owner.fragment).setText(uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : ""));
            // A missing username or password parameter yields null, which is passed to setText as
            // is.
            ProviderEditFragment.getLoginView(((UrlInputHandler) this.binding).owner.fragment).setText(uri.getQueryParameter("username"));
            ProviderEditFragment.getPassView(((UrlInputHandler) this.binding).owner.fragment).setText(uri.getQueryParameter("password"));
            return Unit.INSTANCE;
        }
    }
}
