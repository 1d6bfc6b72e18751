/*
 * Callback for the external search item of ShowActionSheet: it opens the prebuilt hdvb search URI
 * from the sheet's activity. ShowActionSheet adds this item only after checking that some app can
 * resolve the URI.
 */
package app.player.dialogs;

import android.net.Uri;

import app.util2.UiHelper;

public final class OpenHdvbSearchAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ShowActionSheet sheet;
    public final Uri uri;

    public OpenHdvbSearchAction(ShowActionSheet sheet, Uri uri) {
        super(0);
        this.sheet = sheet;
        this.uri = uri;
    }

    @Override
    public Object invoke() {
        // Passes an event name and the query pair to TextUtils2.noOpVarargs before opening the
        // URI.
        app.util.TextUtils2.noOpVarargs("search_hdvb", new Object[]{"q", this.sheet.show.getDisplayTitle()});
        UiHelper uiHelper = UiHelper.INSTANCE;
        Uri uri = this.uri;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(uri, "hdvbUri");
        UiHelper.openViewDefault(uiHelper, uri, ShowActionSheet.getActivity(this.sheet), null, 4);
        return kotlin.Unit.INSTANCE;
    }
}
