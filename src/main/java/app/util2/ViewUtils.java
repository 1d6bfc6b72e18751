/*
 * View helpers: dp-to-pixel conversion, channel labels with favorite stars and numbers, toasts
 * posted to the main thread, immersive full-screen flags and list scrolling. Toasts are dropped
 * whenever the application reports it is not resumed.
 */
package app.util2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppSettings;
import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import studio.daldefen.ottnavigatou.MainApplication;

public class ViewUtils {
    public static final boolean isLollipopOrLater = android.os.Build.VERSION.SDK_INT >= 21;

    public static boolean forceLegacyMode = false;

    public static int dpToPx(int dp) {
        // The cast truncates; for example 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MainApplication.getInstance().getResources().getDisplayMetrics());
    }

    // Prefixes the channel name with a favorite star and, when numbers are shown, its position
    public static String buildChannelLabel(final TextView numView, final Channel ch) {
        boolean tvFavorite = TaskScheduler2.INSTANCE.getDbTasksAlt().isFavorite(ch.getId());
        int showNumbers = AppSettings.ShowChannelNumbers.getInt();
        // A setting of -1 always hides numbers; otherwise they show for a setting of 1, for sort
        // mode 3, or for a premium user whose view is not in touch mode. For example, a setting of
        // 0 with sort mode 3 shows numbers.
        final boolean b2 = showNumbers != -1 && ((showNumbers == 1) || ItemComparatorsKt.sortMode == 3 || (MainApplication.AppAccessors.getInstance().isPremium() && numView != null && !numView.isInTouchMode()));
        if (!b2) {
            return (tvFavorite ? "\u2606 " : "") + ch.getDisplayName();
        }
        int favoritePosition = TaskScheduler2.INSTANCE.getDbTasksAlt().getChannelNumber(ch);
        StringBuilder sb = new StringBuilder();
        // A number of 0 or less adds no prefix, leaving only the star and the name.
        sb.append(favoritePosition > 0 ? favoritePosition + ". " : "");
        sb.append(tvFavorite ? "\u2606 " : "");
        sb.append(ch.getDisplayName());
        return sb.toString();

    }

    public static void showToast(Context ctx, final String message, final int length) {
        if (ctx == null)
            ctx = MainApplication.getInstance();
        // Checked after the context fallback, so a toast requested while the app is paused is
        // dropped and never queued.
        if (!MainApplication.instance.isResumed())
            return;

        // The lambda needs an effectively final copy, because ctx may be reassigned above.
        final Context ctx2 = ctx;

        UiHelper.INSTANCE.postToMain(() -> es.dmoral.toasty.Toasty.info(ctx2, message, length, isLollipopOrLater).show());
    }

    public static void hideSystemUi(Window window) {
        if (window == null)
            return;

        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The immersive flags exist only from KitKat on, so older devices get just the base flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flag);

    }

    public static void scrollToPosition(AbsListView listView, int position) {
        // Negative positions are clamped to the first item.
        if (position < 0) position = 0;
        if (listView instanceof ListView) {
            // The top offset grows 40 dp per position up to three, so position 1 sits 40 dp down
            // and position 5 sits 120 dp down; position 0 sits at the top.
            int pad = position > 0 ? ViewUtils.dpToPx(40) * Math.min(position, 3) : 0;
            ((ListView) listView).setSelectionFromTop(position, pad);
        } else {
            listView.setSelection(position);
            // Smooth scrolling runs only in touch mode; otherwise setSelection alone moves the
            // list.
            if (listView.isInTouchMode())
                listView.smoothScrollToPosition(position);
        }
    }

    public static void showMessage(String message) {
        showToast(MainApplication.getInstance(), message, Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(int resId) {
        Application ctx = MainApplication.getInstance();
        // Resolves the string through the application context, then shows it as a short toast
        // under the same resumed check.
        showToast(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
    }

}
