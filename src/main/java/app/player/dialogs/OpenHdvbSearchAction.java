package app.player.dialogs;

import android.net.Uri;

import app.util2.UiHelper;

public final class OpenHdvbSearchAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final ShowActionSheet sheet;
    public final Uri uri;

    public OpenHdvbSearchAction(ShowActionSheet sheet, Uri uri) {
        super(0);
        this.sheet = sheet;
        this.uri = uri;
    }

    /**
     * Logs the search with the show's display title as the query, then opens the prepared URI.
     */
    @Override
    public Object a() {
        f.a.h_2.a("search_hdvb", new Object[]{"q", this.sheet.show.getDisplayTitle()});
        UiHelper uiHelper = UiHelper.INSTANCE;
        Uri uri = this.uri;
        f.d.b.f_2.a(uri, "hdvbUri");
        UiHelper.openViewDefault(uiHelper, uri, ShowActionSheet.getActivity(this.sheet), null, 4);
        return f.j_2.a;
    }
}
