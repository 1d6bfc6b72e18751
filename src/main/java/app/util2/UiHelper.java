/*
 * Main-thread and intent helpers: a lazily created main-looper Handler kept in a public static
 * field, which other classes in this package also read and fill. postToMain posts tasks wrapped in
 * SafeRunnable. canResolveView and openView check or launch an intent for a URI. The *Default
 * statics use bit 4 of a mask to default the action to VIEW.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class UiHelper {
    public static Handler mainHandler;
    public static Boolean cachedFlag;
    public static final UiHelper INSTANCE = new UiHelper();

    public final Handler getMainHandler() {
        Handler handler;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        handler = mainHandler;
        // Fallback in case the field is null again when read.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public final boolean postToMain(Runnable runnable) {
        if (runnable == null) {
            Intrinsics.checkParameterIsNotNull(runnable, "callback");
            throw null;
        }
        // Returns Handler.post's result, false when the message could not be queued.
        return getMainHandler().post(new SafeRunnable(runnable));
    }

    public static boolean canResolveViewDefault(UiHelper uiHelper, Uri uri, Activity activity, String str, int i) {
        // Bit 4 marks the action as omitted: i = 4 uses android.intent.action.VIEW.
        if ((i & 4) != 0) {
            str = "android.intent.action.VIEW";
        }
        return uiHelper.canResolveView(uri, activity, str);
    }

    public final boolean canResolveView(Uri uri, Activity activity, String str) {
        if (uri == null) {
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (str != null) {
            // True when some installed activity can handle the action on this URI.
            return new Intent(str).setData(uri).resolveActivity(activity.getPackageManager()) != null;
        }
        Intrinsics.checkParameterIsNotNull(str, "action");
        throw null;
    }

    public static void openViewDefault(UiHelper uiHelper, Uri uri, Activity activity, String str, int i) {
        if ((i & 4) != 0) {
            str = "android.intent.action.VIEW";
        }
        uiHelper.openView(uri, activity, str);
    }

    public final void openView(Uri uri, Activity activity, String str) {
        if (uri == null) {
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "action");
            throw null;
        }

        try {
            // If no activity handles the intent, the exception goes to noOpThrowable and nothing
            // opens; canResolveView tells this beforehand.
            activity.startActivity(new Intent(str).setData(uri));
        } catch (ActivityNotFoundException e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
