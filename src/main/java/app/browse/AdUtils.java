package app.browse;

import android.view.View;

public final class AdUtils {
    /**
     * Each call builds a new request from a default builder.
     */
    public static final c.e.b.b.a.d_2 createAdRequest() {
        c.e.b.b.a.d_2.a_2 builder = new c.e.b.b.a.d_2.a_2();
        c.e.b.b.a.d_2 request = new c.e.b.b.a.d_2(builder, null);
        return request;
    }

    public static final void loadAd(View view) {
        // A view that is not a c.e.b.b.a.f_2 is skipped without any error.
        c.e.b.b.a.g_2 adView = (c.e.b.b.a.f_2) (!(view instanceof c.e.b.b.a.f_2) ? null : view);
        if (adView != null) {
            adView.a(createAdRequest());
        }
    }
}
